/*
 * Supplies a new Provider4Hash built with 256 on every get call and ignores the AlgorithmId.
 */
package crypto.digest.provider;

import digests.Provider4Hash;
import hashing.HashFunction;
import x509.AlgorithmId;

public final class DigestProvider4 implements ConfirmPinState {
    @Override
    public HashFunction get(AlgorithmId params) {
        return new Provider4Hash(256);
    }
}
