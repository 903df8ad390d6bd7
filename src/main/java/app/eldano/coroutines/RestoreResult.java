/*
 * Value object of two nullable strings, code and msg, with equality, hashing and text over both.
 * Unlike the other value classes here, the constructor passes neither argument to a check.
 */
package app.eldano.coroutines;

import kotlin.jvm.internal.Intrinsics;

public final class RestoreResult {
    public final String code;
    public final String msg;

    public RestoreResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RestoreResult)) {
            return false;
        }
        RestoreResult restoreResult = (RestoreResult) obj;
        return Intrinsics.areEqual(this.code, restoreResult.code) && Intrinsics.areEqual(this.msg, restoreResult.msg);
    }

    @Override
    public final int hashCode() {
        String code = this.code;
        // A null field hashes as 0: with both fields null the result is 0, and with only code null
        // it is msg's hash alone.
        int hashCode = (code == null ? 0 : code.hashCode()) * 31;
        String msg = this.msg;
        return hashCode + (msg != null ? msg.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RestoreResult(code=");
        sb.append(this.code);
        sb.append(", msg=");
        sb.append(this.msg);
        sb.append(")");
        return sb.toString();
    }
}
