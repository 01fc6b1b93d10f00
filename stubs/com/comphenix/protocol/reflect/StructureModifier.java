// Stand-in for ProtocolLib 4.x's com.comphenix.protocol.reflect.StructureModifier: the fields of one kind, by index.
package com.comphenix.protocol.reflect;

import java.util.HashMap;
import java.util.Map;

/**
 * An index never written reads as null here, where ProtocolLib throws.
 */
public class StructureModifier<T> {

    private final Map<Integer, T> fields = new HashMap<>();

    public T read(int fieldIndex) {
        return fields.get(fieldIndex);
    }

    public StructureModifier<T> write(int fieldIndex, T value) {
        fields.put(fieldIndex, value);
        return this;
    }
}
