/*
 * Fills each row of a certificate list with the certificate's name, its status text and an action
 * label, and sends a tap on that label to the next screen. getView reuses rows through a
 * ViewHolder stored in the view tag. It then picks colours and the action label by comparing the
 * status string with four fixed values. The click listener compares the same string again. The
 * issued status opens CertificateCheckActivity with the certificate URL, and every other status
 * opens CertificateApplyActivity for a result, tagged with a check_type from 1 to 3.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CertificateApplyActivity;
import com.ixrorio.xuedao.profession.activity.CertificateCenterActivity;
import com.ixrorio.xuedao.profession.activity.CertificateCheckActivity;
import com.ixrorio.xuedao.profession.domain.Certificate;
import com.ixrorio.xuedao.profession.utils.TextUtil;

import java.util.List;

public class MyCertificateAdapter extends BaseAdapter {

    /**
     * The adapter holds the caller's list as it is, and every position lookup reads it directly.
     */
    private List<Certificate.CertificateInfo> mCertificateInfo;
    private Context mContext;

    public MyCertificateAdapter(Context ctx, List<Certificate.CertificateInfo> certificateInfo) {
        mContext = ctx;
        mCertificateInfo = certificateInfo;
    }

    @Override
    public int getCount() {
        return mCertificateInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mCertificateInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is created once per inflated row and cached with setTag, so a recycled row
        // skips the findViewById lookups.
        ViewHolder viewHolder = null;
        View v = convertView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.item_certificate_center, parent, false);
            viewHolder.certificateTitle = (TextView) v.findViewById(R.id.certificate_title);
            viewHolder.certificateState = (TextView) v.findViewById(R.id.certificate_state);
            viewHolder.certificateOperation = (TextView) v.findViewById(R.id.certificate_operation);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // Declared final so the click listener below reads the item bound in this call; each call
        // sets a new listener on the row, which replaces the one set for its previous item.
        final Certificate.CertificateInfo certificateInfo = mCertificateInfo.get(position);

        viewHolder.certificateTitle.setText(certificateInfo.getCertName());
        // The status must be non-null because equals is called on it. Each branch matches one
        // exact status (not applied, under review, issued, rejected), and any other string matches
        // no branch.
        if (certificateInfo.getCertStatus().equals("未申请")) {
            viewHolder.certificateState.setText(certificateInfo.getCertStatus());
            viewHolder.certificateState.setTextColor(0xff333333);
            viewHolder.certificateOperation.setText("立即申请");
            viewHolder.certificateOperation.setTextColor(mContext.getResources().getColor(R.color.common_green));
        } else if (certificateInfo.getCertStatus().equals("审核中")) {
            viewHolder.certificateState.setText(certificateInfo.getCertStatus());
            viewHolder.certificateState.setTextColor(mContext.getResources().getColor(R.color.common_red));
            viewHolder.certificateOperation.setText("查看详情");
            viewHolder.certificateOperation.setTextColor(0xff999999);
        } else if (certificateInfo.getCertStatus().equals("已发证")) {
            viewHolder.certificateState.setText(certificateInfo.getCertStatus());
            viewHolder.certificateOperation.setText("证书下载");
            viewHolder.certificateState.setTextColor(0xff07C986);
            viewHolder.certificateOperation.setTextColor(mContext.getResources().getColor(R.color.common_green));
        } else if (certificateInfo.getCertStatus().equals("审核不通过")) {
            viewHolder.certificateOperation.setText("重新申请");
            if (!TextUtil.isEmpty(certificateInfo.getAskReason())) {
                viewHolder.certificateState.setText(certificateInfo.getCertStatus() + "（" + certificateInfo.getAskReason() + ")");
            } else {
                viewHolder.certificateState.setText(certificateInfo.getCertStatus());
            }
            viewHolder.certificateOperation.setTextColor(0xff999999);
            viewHolder.certificateOperation.setTextColor(mContext.getResources().getColor(R.color.common_green));
        }

        viewHolder.certificateOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // check_type encodes the status for the next screen: 1 for not applied, 2 for
                // under review, 3 for any other non-issued status including rejected, and 4 for
                // issued.
                if (!certificateInfo.getCertStatus().equals("已发证")) {
                    if (certificateInfo.getCertStatus().equals("未申请")) {
                        intent.putExtra("check_type", 1);//未申请
                    } else if (certificateInfo.getCertStatus().equals("审核中")) {
                        intent.putExtra("check_type", 2);//审核中
                    } else {
                        intent.putExtra("check_type", 3);//审核不通过
                    }

                    // Both paths send cert_id, form_id and the certificate name, taken from the
                    // certificate id, application id and name of the bound item.
                    intent.putExtra("cert_id", certificateInfo.getCertId());
                    intent.putExtra("form_id", certificateInfo.getAskId());
                    // The apply screen is started for a result with request code 30 through the
                    // Context cast to CertificateCenterActivity, so this adapter needs that
                    // activity as its Context or the cast throws ClassCastException.
                    intent.setClass(mContext, CertificateApplyActivity.class);
                    intent.putExtra("certificate", certificateInfo.getCertName());
                    ((CertificateCenterActivity) mContext).startActivityForResult(intent, 30);
                } else {
                    intent.putExtra("cert_id", certificateInfo.getCertId());
                    intent.putExtra("form_id", certificateInfo.getAskId());
                    intent.putExtra("certificate", certificateInfo.getCertName());
                    intent.putExtra("check_type", 4);

                    // Only the issued path sends the certificate URL, and it starts the check
                    // screen with plain startActivity, expecting no result.
                    intent.putExtra("certificate_url", certificateInfo.getCertUrl());
                    intent.setClass(mContext, CertificateCheckActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        return v;
    }


    class ViewHolder {
        private TextView certificateTitle;
        private TextView certificateState;
        private TextView certificateOperation;
    }
}
