/*
 * Stand-in for Firebase Crashlytics' CrashlyticsReport model (Crashlytics is not in the build): only
 * the binary-image record and its builder, which keep what they are given.
 */
package com.google.firebase.crashlytics.internal.model;

public class CrashlyticsReport {
    public static class Session {
        public static class Event {
            public static class Application {
                public static class Execution {
                    public static class BinaryImage {
                        public final String name;
                        public final long size;
                        public final byte[] uuid;
                        public final long baseAddress;

                        BinaryImage(String name, long size, byte[] uuid, long baseAddress) {
                            this.name = name;
                            this.size = size;
                            this.uuid = uuid;
                            this.baseAddress = baseAddress;
                        }

                        public static Builder builder() {
                            return new Builder();
                        }

                        public static final class Builder {
                            private String name;
                            private long size;
                            private byte[] uuid;
                            private long baseAddress;

                            public Builder setName(String name) {
                                this.name = name;
                                return this;
                            }

                            public Builder setSize(long size) {
                                this.size = size;
                                return this;
                            }

                            public Builder setUuidFromUtf8Bytes(byte[] uuid) {
                                this.uuid = uuid;
                                return this;
                            }

                            public Builder setBaseAddress(long baseAddress) {
                                this.baseAddress = baseAddress;
                                return this;
                            }

                            public BinaryImage build() {
                                return new BinaryImage(name, size, uuid, baseAddress);
                            }
                        }
                    }
                }
            }
        }
    }
}
