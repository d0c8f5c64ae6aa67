/*
 * Holds two values in final fields and defines equality over both, with either value allowed to be
 * null. equals checks identity, then type, then each component through e_2.a. hashCode multiplies
 * the first hash by 31 and adds the second.
 */
package lang;

import java.io.Serializable;

import w3.e_2;

public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof Pair))
            return false;
        Pair pair = (Pair)other;
        if (!e_2.a(this.first, pair.first))
            return false;
        if (!e_2.a(this.second, pair.second))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        A a = this.first;
        // Null counts as 0, so component hashes 1 and 2 give 1*31+2 = 33.
        int result = (a == null ? 0 : a.hashCode()) * 31;
        B b = this.second;
        return result + (b != null ? b.hashCode() : 0);
    }
}
