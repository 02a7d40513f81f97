/*
 * Callback contract with one no-argument hook fired for an ad click.
 */
package ads.rect.callback

interface AdClickListener {
    fun onAdClick()
}
