/*
 * Supplies a new Provider7Hash on every get call and ignores the AlgorithmId argument.
 */
package crypto.digest.provider;

import digests.Provider7Hash;
import hashing.HashFunction;
import x509.AlgorithmId;

public final class DigestProvider7 implements ConfirmPinState {
    @Override
    public HashFunction get(AlgorithmId params) {
        return new Provider7Hash();
    }
}
