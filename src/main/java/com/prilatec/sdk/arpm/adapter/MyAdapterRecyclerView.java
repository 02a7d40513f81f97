/*
 * Shows a list of Item records as rows inflated from the mediation_item layout. onBindViewHolder
 * takes the Item at each position and has the holder's setters copy its fields into seven
 * TextViews. It also shades the row whose net index is current. The adapter keeps the list
 * reference it was given, so the caller must change that list and notify the adapter to refresh
 * it.
 */
package com.prilatec.sdk.arpm.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.applock.R;
import com.prilatec.sdk.arpm.model.Item;

import java.util.List;

public class MyAdapterRecyclerView extends RecyclerView.Adapter<MyAdapterRecyclerView.MyViewHolder> {
    private String region;
    private List<Item> mediationList;

    public class MyViewHolder extends  RecyclerView.ViewHolder {
        /**
         * One view per displayed Item field; they are looked up once per holder in the
         * constructor, not on every bind.
         */
        TextView areaNo, netNm, msg, netIdx, advIdx, adState, weight;
        LinearLayout itemLayout;

        public MyViewHolder(final View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            areaNo = (TextView) itemView.findViewById(R.id.areaNoText);
            netNm = (TextView) itemView.findViewById(R.id.netNmText);
            msg = (TextView) itemView.findViewById(R.id.msgText);
            netIdx = (TextView) itemView.findViewById(R.id.netIdxText);
            advIdx = (TextView) itemView.findViewById(R.id.advIdxText);
            adState = (TextView) itemView.findViewById(R.id.adStateText);
            weight = (TextView) itemView.findViewById(R.id.weightText);
        }

        public void setAdState(final Item item) {
            adState.setText(item.getAdState());
        }

        public void setAdvIdx(final Item item) {
            advIdx.setText(item.getAdvIdx());
        }

        public void setAreaNoText(final Item item) {
            areaNo.setText(item.getAreaNo());
        }

        public void setCurrentLayoutColor() {
            itemLayout.setBackgroundColor(Color.parseColor("#ffe8bb"));
        }

        public void setMsgText(final Item item) {
            // Admin items show the fill value after the eCPM on one line, for example "eCPM : 1.2
            // |  FR : 80". Other items show only "eCPM : 1.2".
            if (item.isAdmin()) {
                msg.setText("eCPM : " + item.getEcpm() + "  |  FR : " + item.getFill());
            } else {
                msg.setText("eCPM : " + item.getEcpm());
            }
        }

        public void setNetIdx(final Item item) {
            netIdx.setText(item.getNetIdx());
        }

        public void setNetNmText(final Item item) {
            netNm.setText(item.getNetNm());
        }

        public void setWeight(final Item item) {
            weight.setText(item.getWeight());
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Item mediation = mediationList.get(position);
        // Both branches set the background because holders are recycled. Without the white reset,
        // a row that was once the current net index would keep its highlight when reused for
        // another item.
        if (mediation.isCurrentNetIdx()) {
            holder.setCurrentLayoutColor();
        } else {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        holder.setAreaNoText(mediation);
        holder.setNetNmText(mediation);
        holder.setMsgText(mediation);
        holder.setNetIdx(mediation);
        holder.setAdvIdx(mediation);
        holder.setAdState(mediation);
        holder.setWeight(mediation);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mediation_item, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * The list is stored as given, not copied, so later changes to it show up on the next bind.
     */
    public MyAdapterRecyclerView(List<Item> list, String region ) {
        this.mediationList = list;
        this.region = region;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so a RecyclerView can be attached before any data
        // arrives.
        if (mediationList == null) {
            return 0;
        }
        return mediationList.size();
    }
}
