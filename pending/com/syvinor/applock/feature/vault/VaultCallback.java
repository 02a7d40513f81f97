/*
 * Single-argument callback whose variant decides how the payload and the argument are cast and
 * used. Variant 0 takes a decoded bitmap and posts it to a photo view holder's thumbnail. Any
 * other variant takes a count after a file pick. It shows a long toast when the count is positive,
 * pops the picker back stack through the ad path and, for a positive mediaType, triggers the pro
 * promo. Both variants return Unit.
 */
package com.syvinor.applock.feature.vault;

import android.graphics.Bitmap;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function1;
import com.syvinor.applock.R;
import com.syvinor.applock.billing.promo.ProPromoFeature;
import kotlin.Unit;
import app.promo.ProPromoManager;

public final class VaultCallback implements Function1 {
    public final int variant;
    public final Object payload;

    public VaultCallback(Object obj, int i) {
        this.variant = i;
        this.payload = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean popBackStackWithAd;
        int i = this.variant;
        Object obj2 = this.payload;
        switch (i) {
            case 0:
                VaultPhotoAdapter.PhotoViewHolder holder = (VaultPhotoAdapter.PhotoViewHolder) obj2;
                Bitmap bitmap = (Bitmap) obj;
                VaultPhotoAdapter.Companion companion = VaultPhotoAdapter.Companion;
                // A null bitmap has nothing to show. A position of -1 (RecyclerView.NO_POSITION)
                // means the holder is not bound to an adapter item, so a late result is dropped.
                if (bitmap != null && holder.getBindingAdapterPosition() != -1) {
                    // View.post runs the setImageBitmap step (VaultUiTask variant 0) on the UI
                    // thread.
                    holder.getThumbnail().post(new VaultUiTask(holder, bitmap, 0));
                }
                return Unit.INSTANCE;
            default:
                VaultFilePickerFragment vaultFilePickerFragment = (VaultFilePickerFragment) obj2;
                int intValue = ((Integer) obj).intValue();
                VaultFilePickerFragment.Companion companion2 = VaultFilePickerFragment.Companion;
                if (intValue > 0) {
                    Toast.makeText(vaultFilePickerFragment.requireContext(), R.string.SBUA1551, 1).show();
                }
                // The boolean result decides below whether onAdFlowFinished is called right away:
                // when it is false, the promo manager is told directly that the ad flow has
                // finished.
                popBackStackWithAd = vaultFilePickerFragment.popBackStackWithAd(true);
                int i2 = vaultFilePickerFragment.mediaType;
                if (i2 > 0) {
                    FragmentActivity activity = vaultFilePickerFragment.getActivity();
                    if (activity == null) {
                        activity = null;
                    }
                    if (activity != null) {
                        ProPromoManager proPromoManager = ProPromoManager.INSTANCE;
                        proPromoManager.tryShowAfterAction(activity, ProPromoFeature.VAULT, true);
                        if (!popBackStackWithAd) {
                            proPromoManager.onAdFlowFinished(activity);
                        }
                    }
                }
                // After mediaType is reset to 0, a later call skips the promo block unless
                // mediaType is set positive again.
                vaultFilePickerFragment.mediaType = 0;
                return Unit.INSTANCE;
        }
    }
}
