/*
 * Immutable value holding a signal's name, code and numeric address, with field-by-field equality,
 * a hash built from the same three fields and a readable text form.
 */
package app.ads;

public final class SignalInfo extends SignalBase {
    public final String signalName;
    public final String signalCode;
    public final long signalAddress;

    public SignalInfo(String signalName, String signalCode, long signalAddress) {
        this.signalName = signalName;
        this.signalCode = signalCode;
        this.signalAddress = signalAddress;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SignalBase) {
            SignalInfo that = (SignalInfo) obj;
            // Compares name, code and address in that order; a null name or code on this object
            // throws NullPointerException.
            return this.signalName.equals(that.signalName) && this.signalCode.equals(that.signalCode) && this.signalAddress == that.signalAddress;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the two string hashes with the multiplier 1000003, then XORs in the long address
        // folded to 32 bits by XOR of its high and low halves, so objects equal by the method
        // above always hash alike.
        int h = 1000003 * (((this.signalName.hashCode() ^ 1000003) * 1000003) ^ this.signalCode.hashCode());
        long address = this.signalAddress;
        return h ^ ((int) (address ^ (address >>> 32)));
    }

    @Override
    public final String toString() {
        return text.StringConcat.appendAndBuild(new StringBuilder("Signal{name=").append(this.signalName).append(", code=").append(this.signalCode).append(", address="), this.signalAddress,
                "}");
    }
}
