/*
 * Overview screen with four tiles for real-name, house, car and degree certification. Each onStart
 * requests the user's certifications and passes the call to MyCertCallback, so the request is made
 * again whenever the user returns from a form. showCertStatus sorts each CertInfo by its type code
 * into one of four fields and gives that tile a verified or unverified icon and label. A tap opens
 * the detail dialog for a verified certification and the matching form activity otherwise.
 */
package com.velbevo.marryme.usercenter.certification;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.base.BaseActionBarFullActivity;

import app.callback.ApiService;
import api.RetrofitManager;
import app.user.bean.CertInfo;
import app.dialog2.CertDetailDialog;
import app.user.listener.MyCertCallback;
import app.util.AppUtils;

import java.util.ArrayList;

public class MyCertActivity extends BaseActionBarFullActivity implements View.OnClickListener {
    /**
     * Tiles bound in onCreate; showCertStatus uses houseCertView to check that the views exist.
     */
    public TextView houseCertView;
    public TextView carCertView;
    public TextView degreeCertView;
    public TextView realNameView;

    /**
     * Null until showCertStatus sees a certification of that type; onClick treats null like
     * unverified.
     */
    public CertInfo houseCert;
    public CertInfo carCert;
    public CertInfo degreeCert;
    public CertInfo realNameCert;

    /**
     * Static, so code holding only the activity reference can apply a certification list.
     */
    public static void showCertStatus(MyCertActivity activity, ArrayList<CertInfo> certInfos) {
        // Returns without changes if the views are not bound yet.
        if (activity.houseCertView == null) {
            return;
        }
        // A null or empty list leaves every tile as it was.
        if (certInfos != null && certInfos.size() > 0) {
            for (CertInfo cert : certInfos) {
                String certType = cert.getType();
                String status;
                Drawable drawableTop;
                // Type codes are "1" real name, "2" house, "3" car and "4" degree, and any other
                // code is skipped. A later entry with the same code overwrites the earlier field.
                switch (certType) {
                    case "1":
                        //实名认证
                        activity.realNameCert = cert;
                        activity.realNameCert.setCertType(cert.getType());
                        drawableTop = activity.getResources().getDrawable(cert.isVerified() ? 2131099845 : 2131099844);
                        drawableTop.setBounds(0, 0, AppUtils.dpToPx(115.0F), AppUtils.dpToPx(115.0F));
                        status = activity.getResources().getString(cert.isVerified() ? 2131427443 : 2131427395);
                        // The icon is set by resource id with its intrinsic bounds, above the
                        // label.
                        activity.realNameView.setCompoundDrawablesWithIntrinsicBounds(0, cert.isVerified() ? 2131099845 : 2131099844, 0, 0);
                        activity.realNameView.setText(status);
                        break;
                    case "2":
                        activity.houseCert = cert;
                        activity.houseCert.setCertType(cert.getType());
                        drawableTop = activity.getResources().getDrawable(cert.isVerified() ? 2131099839 : 2131099838);
                        drawableTop.setBounds(0, 0, AppUtils.dpToPx(115.0F), AppUtils.dpToPx(115.0F));
                        status = activity.getResources().getString(cert.isVerified() ? 2131427442 : 2131427392);
                        activity.houseCertView.setCompoundDrawablesWithIntrinsicBounds(0, cert.isVerified() ? 2131099839 : 2131099838, 0, 0);
                        activity.houseCertView.setText(status);
                        break;
                    case "3":
                        // Example: an unverified type "3" entry still sets carCert, but a tap then
                        // opens CertCarActivity rather than the detail dialog.
                        activity.carCert = cert;
                        activity.carCert.setCertType(cert.getType());
                        drawableTop = activity.getResources().getDrawable(cert.isVerified() ? 2131099831 : 2131099830);
                        drawableTop.setBounds(0, 0, AppUtils.dpToPx(115.0F), AppUtils.dpToPx(115.0F));
                        status = activity.getResources().getString(cert.isVerified() ? 2131427440 : 2131427388);
                        activity.carCertView.setCompoundDrawablesWithIntrinsicBounds(0, cert.isVerified() ? 2131099831 : 2131099830, 0, 0);
                        activity.carCertView.setText(status);
                        break;
                    case "4":
                        activity.degreeCert = cert;
                        activity.degreeCert.setCertType(cert.getType());
                        drawableTop = activity.getResources().getDrawable(cert.isVerified() ? 2131099835 : 2131099834);
                        drawableTop.setBounds(0, 0, AppUtils.dpToPx(115.0F), AppUtils.dpToPx(115.0F));
                        status = activity.getResources().getString(cert.isVerified() ? 2131427441 : 2131427390);
                        activity.degreeCertView.setCompoundDrawablesWithIntrinsicBounds(0, cert.isVerified() ? 2131099835 : 2131099834, 0, 0);
                        activity.degreeCertView.setText(status);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ApiService apiService = RetrofitManager.Holder.INSTANCE.create(ApiService.class);
        // Fetched in onStart, not onCreate, so each return to this screen requests the list again.
        apiService.getCerts().enqueue(new MyCertCallback(this));
    }

    @Override
    public void setWindowBackground(Window window) {
        window.setBackgroundDrawableResource(2130968635);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added before the findViewById calls so the tile views exist.
        addLayout(2131296301);
        setTitleText(getResources().getString(2131427482));

        houseCertView = findViewById(R.id.cert_house);
        carCertView = findViewById(R.id.cert_car);
        degreeCertView = findViewById(R.id.cert_degree);
        realNameView = findViewById(R.id.cert_realname);

        houseCertView.setOnClickListener(this);
        carCertView.setOnClickListener(this);
        degreeCertView.setOnClickListener(this);
        realNameView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == houseCertView.getId()) {
            // A verified certification opens the detail dialog, and a missing or unverified one
            // opens the house form.
            if(houseCert != null && houseCert.isVerified()) {
                CertDetailDialog.show(getSupportFragmentManager(), houseCert);
            } else {
                Intent intent = new Intent(this, CertHouseActivity.class);
                startActivity(intent);
            }
        } else if(id == carCertView.getId()) {
            if(carCert != null && carCert.isVerified()) {
                CertDetailDialog.show(getSupportFragmentManager(), carCert);
            } else {
                Intent intent = new Intent(this, CertCarActivity.class);
                startActivity(intent);
            }
        } else if(id == degreeCertView.getId()) {
            if(degreeCert != null && degreeCert.isVerified()) {
                CertDetailDialog.show(getSupportFragmentManager(), degreeCert);
            } else {
                Intent intent = new Intent(this, CertDegreeActivity.class);
                startActivity(intent);
            }
        } else if(id == realNameView.getId()) {
            if(realNameCert != null && realNameCert.isVerified()) {
                CertDetailDialog.show(getSupportFragmentManager(), realNameCert);
            } else {
                Intent intent = new Intent(this, CertRealNameActivity.class);
                startActivity(intent);
            }
        }
    }
}
