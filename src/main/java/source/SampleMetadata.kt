package source

import androidx.media3.exoplayer.drm.DrmSessionManager

/** What a queued sample shares with the ones after it: the DRM session it holds. */
class SampleMetadata(@JvmField val drmSessionReference: DrmSessionManager.DrmSessionReference)
