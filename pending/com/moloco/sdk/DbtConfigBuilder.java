/*
 * Mutable builder over a ClientTokenConfigs message that reads, sets and clears its enable-DBT
 * flag, with each setter returning the builder for chaining.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;

public final class DbtConfigBuilder
        extends GeneratedMessageLite.Builder implements
        DbtSettingsOrBuilder {
    public DbtConfigBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
    @Override
    public boolean getEnableDbt() {
        return ((ClientTokenConfigs) instance).getEnableDbt();
    }
    public DbtConfigBuilder setEnableDbt(boolean value) {
        // Copying before the change keeps any message already built from this builder from seeing
        // the new value.
        copyOnWrite();
        ClientTokenConfigs.setEnableDbt((ClientTokenConfigs) instance, value);
        return this;
    }
    public DbtConfigBuilder clearEnableDbt() {
        copyOnWrite();
        ClientTokenConfigs.clearEnableDbt((ClientTokenConfigs) instance);
        return this;
    }

}
