/*
 * Shows banner ads in a RecyclerView. Each row is an empty container, and on bind the ad view of
 * its BannerAdController is attached to it. setItem replaces the list with a single controller
 * after pausing and destroying the old ones. onAdPause, onAdResume and onAdDestroy pass those
 * lifecycle calls on to each non-null controller, so they must be called for ads to follow the
 * host's lifecycle.
 */
package lockscreen

import android.view.LayoutInflater

import com.syvinor.applock.R
import com.syvinor.applock.ad.rect.BannerAdClickListener

import app.ads.banner.BannerAdController

class AdRectAdapter(private val adClickListener: BannerAdClickListener) :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    private val items: MutableList<BannerAdController?> = ArrayList<BannerAdController?>()

    inner class AdViewHolder(view: android.view.View?) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(view!!)

    override fun onCreateViewHolder(
        viewGroup: android.view.ViewGroup,
        viewType: Int
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return AdViewHolder(
            LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.viewholder_ad_rect, viewGroup, false)
        )
    }

    override fun onBindViewHolder(
        holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int
    ) {
        val viewHolder = holder as AdViewHolder?
        val itemLayout = viewHolder!!.itemView as android.view.ViewGroup?
        if (itemLayout!!.childCount > 0) {
            itemLayout.removeAllViews()
        }

        val ad = items.get(position)
        if (ad != null) {
            // Only a controller that reports a loaded ad adds its view and is resumed; otherwise
            // the row stays empty.
            if (ad.hasAd()) {
                itemLayout.addView(ad.adView)
                ad.onAdResume()
            }
            // Only the first row's controller gets the click listener; setItem keeps at most one
            // controller, so that is the only row.
            if (position == 0) {
                ad.setAdBannerClickListener(adClickListener)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItem(adInfo: BannerAdController) {
        // The old controllers are paused and then destroyed before the list is cleared, so no
        // dropped ad is left running.
        onAdPause()
        onAdDestroy()
        items.clear()
        items.add(adInfo)
        notifyDataSetChanged()
    }

    fun onAdDestroy() {
        for (c in items) {
            if (c != null) {
                c.destroyAd()
            }
        }
    }

    fun onAdResume() {
        for (c in items) {
            if (c != null) {
                c.onAdResume()
            }
        }
    }

    fun onAdPause() {
        for (c in items) {
            if (c != null) {
                c.onAdPause()
            }
        }
    }
}
