/*
 * Lists outline documents, one row per entry with its catalog name and a view label. Tapping the
 * label opens DocView2Activity with that entry's document URL. Rows are inflated once and their
 * two text views are cached in a ViewHolder on the tag. Each bind resets the name and the click
 * listener so recycled rows act on their current entry.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.DocView2Activity;
import com.ixrorio.xuedao.profession.domain.OutlineDoc;

import java.util.List;

public class OutlineDocAdapter extends BaseAdapter{

    private Context mContext;
    private List<OutlineDoc.OutlineDocInfo> mOutlineDocInfo;

    public OutlineDocAdapter(Context context, List<OutlineDoc.OutlineDocInfo> outlineDocInfo) {
        mContext = context;
        mOutlineDocInfo = outlineDocInfo;
    }

    @Override
    public int getCount() {
        return mOutlineDocInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return mOutlineDocInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder mViewHolder = null;
        if (view == null) {
            mViewHolder = new ViewHolder();
            // The row is inflated without a parent, so the list supplies its layout parameters
            // when it adds the row.
            view = View.inflate(mContext, R.layout.item_outline_doc, null);
            mViewHolder.docTitle = (TextView) view.findViewById(R.id.doc_name);
            mViewHolder.checkDoc = (TextView) view.findViewById(R.id.check_doc);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        final OutlineDoc.OutlineDocInfo data = mOutlineDocInfo.get(i);

        mViewHolder.docTitle.setText(data.getCatalogName());
        // Only the label is clickable, not the whole row. The listener is rebuilt on each bind and
        // captures the final data of this position, so a recycled row never opens an earlier
        // entry's URL.
        mViewHolder.checkDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // DocView2Activity receives the URL under the key "doc_url"; the key must match
                // what that activity reads.
                intent.putExtra("doc_url", data.getCatalogUrl());
                intent.setClass(mContext, DocView2Activity.class);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    class ViewHolder {
        private TextView docTitle;
        private TextView checkDoc;
    }

}
