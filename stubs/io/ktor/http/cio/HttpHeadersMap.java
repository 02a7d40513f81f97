/*
 * Stand-in for Ktor's io.ktor.http.cio.HttpHeadersMap (ktor-http-cio is not in the build): parsed
 * header names and values; release() drops them.
 */
package io.ktor.http.cio;

import java.util.ArrayList;
import java.util.List;

public class HttpHeadersMap {
    private final List<CharSequence> names = new ArrayList<>();
    private final List<CharSequence> values = new ArrayList<>();

    public void put(CharSequence name, CharSequence value) {
        names.add(name);
        values.add(value);
    }

    public int getSize() {
        return names.size();
    }

    public List<Integer> offsets() {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            out.add(i);
        }
        return out;
    }

    public CharSequence nameAtOffset(int offset) {
        return names.get(offset);
    }

    public void release() {
        names.clear();
        values.clear();
    }
}
