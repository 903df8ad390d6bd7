/*
 * Describes an available update: version code, name, APK address, notes, whether it is forced,
 * whether to show a popup, and the expected SHA-256. It is value-like, so equals and hashCode
 * cover all seven fields.
 */
package app.eldano.coroutines;

import app.util.HelpersKt;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateInfo {
    public final String apkUrl;
    public final long code;
    public final boolean force;
    public final String name;
    public final String notes;
    public final boolean popup;
    public final String sha256;

    public UpdateInfo(long code, String name, String apkUrl, String notes, boolean force, boolean popup, String sha256) {
        this.code = code;
        this.name = name;
        this.apkUrl = apkUrl;
        this.notes = notes;
        this.force = force;
        this.popup = popup;
        this.sha256 = sha256;
    }

    @Override
    public final String toString() {
        return "Info(code=" + this.code + ", name=" + this.name + ", apkUrl=" + this.apkUrl + ", notes=" + this.notes + ", force=" + this.force + ", popup=" + this.popup + ", sha256=" + this.sha256 + ")";
    }

    @Override
    public final int hashCode() {
        long code = this.code;
        // The long code is folded to an int as (int)(code ^ (code >>> 32)), and the booleans become 1231
        // for true and 1237 for false. Each step multiplies by 31, and sha256 is added last. For
        // example, code 5 contributes 5 * 31 = 155 before name is mixed in.
        return this.sha256.hashCode() + ((((HelpersKt.hashCombine(HelpersKt.hashCombine(HelpersKt.hashCombine(((int) (code ^ (code >>> 32))) * 31, 31, this.name), 31, this.apkUrl), 31, this.notes) + (this.force ? 1231 : 1237)) * 31) + (this.popup ? 1231 : 1237)) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateInfo)) {
            return false;
        }
        UpdateInfo updateInfo = (UpdateInfo) obj;
        // Two records are equal only when all seven fields match, and the strings are compared
        // through Intrinsics.areEqual.
        return this.code == updateInfo.code && Intrinsics.areEqual(this.name, updateInfo.name) && Intrinsics.areEqual(this.apkUrl, updateInfo.apkUrl) && Intrinsics.areEqual(this.notes, updateInfo.notes) && this.force == updateInfo.force && this.popup == updateInfo.popup && Intrinsics.areEqual(this.sha256, updateInfo.sha256);
    }
}
