package camera

import android.net.Uri

/** The result of one finished capture: where the picture was saved, if anywhere. */
class CaptureOutput(@JvmField val savedUri: Uri?)
