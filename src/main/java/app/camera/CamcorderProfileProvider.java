/*
 * Interface for checking whether a CamcorderProfile exists for a camera id and quality level, and
 * for fetching it.
 */
package app.camera;

import android.media.CamcorderProfile;

public interface CamcorderProfileProvider {
    boolean hasProfile(int cameraId, int quality);

    CamcorderProfile get(int cameraId, int quality);
}
