/*
 * Supplies a new Provider5Hash on every get call and ignores the AlgorithmId argument.
 */
package crypto.digest.provider;

import digests.Provider5Hash;
import hashing.HashFunction;
import x509.AlgorithmId;

public final class DigestProvider5 implements ConfirmPinState {
    @Override
    public HashFunction get(AlgorithmId params) {
        return new Provider5Hash();
    }
}
