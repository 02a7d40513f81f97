/*
 * Turns encoded key specs into qTESLA key objects, and key objects back into specs, for the JCA
 * KeyFactory machinery. PKCS#8 bytes are parsed as ASN.1 into PrivateKeyData and X.509 bytes into
 * PublicKeyData. generatePrivate and generatePublic then wrap these in the Bouncy Castle qTESLA
 * key classes; the same two methods also serve the KeyInfoConverter interface. Export goes the
 * other way through getEncoded, and translation accepts only keys that are already of those
 * classes.
 */
package crypto.qtesla;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import pkcs.PrivateKeyData;

import org.bouncycastle.pqc.jcajce.provider.qtesla.BCqTESLAPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.qtesla.BCqTESLAPublicKey;

import asn1.Asn1Value;

import keyutil.KeyInfoConverter;

import x509.PublicKeyData;

public class QteslaKeyFactory
        extends KeyFactorySpi
    implements KeyInfoConverter
{
    public QteslaKeyFactory()
    {
    }

    public PrivateKey generatePrivate(
        PrivateKeyData keyInfo)
        throws IOException
    {
        return new BCqTESLAPrivateKey(keyInfo);
    }

    public PublicKey generatePublic(
        PublicKeyData keyInfo)
        throws IOException
    {
        return new BCqTESLAPublicKey(keyInfo);
    }

    public PrivateKey engineGeneratePrivate(
            KeySpec keySpec)
            throws InvalidKeySpecException
    {
        if (keySpec instanceof PKCS8EncodedKeySpec)
        {
            byte[] encoded = ((PKCS8EncodedKeySpec)keySpec).getEncoded();

            try
            {
                // The bytes are first parsed into a generic ASN.1 value and then read as
                // PrivateKeyData. The public path instead passes the raw bytes straight to
                // PublicKeyData.getInstance.
                return generatePrivate(PrivateKeyData.getInstance(Asn1Value.fromByteArray(encoded)));
            }
            catch (Exception e)
            {
                // Any decoding failure, including malformed ASN.1, becomes an
                // InvalidKeySpecException whose message is only the original exception's toString;
                // the cause itself is not attached.
                throw new InvalidKeySpecException(e.toString());
            }
        }

        // Reached for every spec type other than PKCS8EncodedKeySpec. A null spec throws
        // NullPointerException at getClass instead.
        throw new InvalidKeySpecException("Unsupported key specification: "
                + keySpec.getClass() + ".");
    }

    public PublicKey engineGeneratePublic(
            KeySpec keySpec)
            throws InvalidKeySpecException
    {
        if (keySpec instanceof X509EncodedKeySpec)
        {
            byte[] encoded = ((X509EncodedKeySpec)keySpec).getEncoded();

            try
            {
                return generatePublic(PublicKeyData.getInstance(encoded));
            }
            catch (Exception e)
            {
                throw new InvalidKeySpecException(e.toString());
            }
        }

        // Here the message concatenates the spec object itself, so a null spec gives "Unknown key
        // specification: null." rather than an exception.
        throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
    }

    public final KeySpec engineGetKeySpec(
            Key key,
            Class keySpec)
            throws InvalidKeySpecException
    {
        if (key instanceof BCqTESLAPrivateKey)
        {
            // isAssignableFrom accepts a requested class that is PKCS8EncodedKeySpec or a subclass
            // of it.
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        }
        else if (key instanceof BCqTESLAPublicKey)
        {
            if (X509EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        }
        else
        {
            // Keys of any other class fail here. A supported key asked for an unsupported spec
            // class falls through to the final throw instead.
            throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
        }

        throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
    }

    public final Key engineTranslateKey(
            Key key)
            throws InvalidKeyException
    {
        // No conversion happens: a supported key is returned as the same instance, and any other
        // Key implementation is rejected.
        if (key instanceof BCqTESLAPrivateKey)
        {
            return (BCqTESLAPrivateKey)key;
        }
        else if (key instanceof BCqTESLAPublicKey)
        {
            return (BCqTESLAPublicKey)key;
        }

        throw new InvalidKeyException("Unsupported key type");
    }
}
