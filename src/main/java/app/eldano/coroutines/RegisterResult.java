/*
 * Immutable value holding the credentials, token, login link, message, optional product and a
 * start and expire pair returned together. Every field is final and set once by the constructor.
 * equals, hashCode and toString all cover the same eight fields in the same order, so two results
 * are equal only when each field matches.
 */
package app.eldano.coroutines;

import java.util.Objects;

public final class RegisterResult {
    public final String user;
    public final String pass;
    public final String token;
    public final String loginLink;
    public final String msg;
    public final String product;
    public final long start;
    public final long expire;

    public RegisterResult(String user, String pass, String token, String loginLink, String msg,
                          String product, long start, long expire) {
        this.user = user;
        this.pass = pass;
        this.token = token;
        this.loginLink = loginLink;
        this.msg = msg;
        this.product = product;
        this.start = start;
        this.expire = expire;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // The class is final, so instanceof accepts only RegisterResult itself and equality stays
        // symmetric.
        if (!(o instanceof RegisterResult)) return false;
        RegisterResult other = (RegisterResult) o;
        if (!Objects.equals(user, other.user)) return false;
        if (!Objects.equals(pass, other.pass)) return false;
        if (!Objects.equals(token, other.token)) return false;
        if (!Objects.equals(loginLink, other.loginLink)) return false;
        if (!Objects.equals(msg, other.msg)) return false;
        if (!Objects.equals(product, other.product)) return false;
        if (start != other.start) return false;
        return expire == other.expire;
    }

    @Override
    public final int hashCode() {
        // Unlike equals, these calls need user, pass, token, loginLink and msg to be non-null.
        int result = user.hashCode();
        result = 31 * result + pass.hashCode();
        result = 31 * result + token.hashCode();
        result = 31 * result + loginLink.hashCode();
        result = 31 * result + msg.hashCode();
        // product is the only field that may be null
        result = 31 * result + (product == null ? 0 : product.hashCode());
        // Each long is folded by XORing its high and low halves: for start = 1L << 32,
        // (0x100000000 ^ 1) cast to int gives 1.
        result = 31 * result + (int) (start ^ (start >>> 32));
        result = 31 * result + (int) (expire ^ (expire >>> 32));
        return result;
    }

    @Override
    public final String toString() {
        return "RegisterResult(user=" + user + ", pass=" + pass + ", token=" + token +
                ", loginLink=" + loginLink + ", msg=" + msg + ", product=" + product +
                ", start=" + start + ", expire=" + expire + ')';
    }

}
