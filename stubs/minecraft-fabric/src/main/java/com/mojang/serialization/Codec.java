// Stand-in for DataFixerUpper's Codec: turns a value into the storage's own form (an NBT tag here) and back.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    Object encode(A value);

    A decode(Object encoded);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public Object encode(S value) {
                return self.encode(from.apply(value));
            }

            @Override
            public S decode(Object encoded) {
                return to.apply(self.decode(encoded));
            }
        };
    }
}
