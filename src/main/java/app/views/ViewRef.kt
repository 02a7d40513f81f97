package app.views

import android.view.View

/** A view a delayed action works on. */
class ViewRef(val view: View)
