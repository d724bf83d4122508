/*
 * Row view for an app list that inflates its layout into itself and exposes setters for icon,
 * name, detail, size and an action button. The button's clicks go through a fixed inner listener
 * to whatever listener setOnButtonClickListener last stored. Two icon views share one slot: one is
 * loaded from a Uri, the other from a Bitmap. Each icon setter shows its own view and hides the
 * other. setIsProg swaps the button for a progress area.
 */
package com.zenrevo.remote.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrevo.remote.R;

public class AppstoreListItemView extends RelativeLayout
{
    private Context context;

    private SimpleDraweeView appIcon;
    private ImageView appIcon2;
    private TextView appName;
    private TextView appDetail;
    private TextView appSize;

    private Button btn;
    private OnClickListener onClickListener;

    private RelativeLayout installProg;

    public AppstoreListItemView(Context context)
    {
        // Delegates so the layout is inflated and the views looked up in a single constructor.
        this(context, null);
    }

    public AppstoreListItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.appstore_list_item, this);

        appIcon = (SimpleDraweeView) findViewById(R.id.app_list_icon);
        appIcon2 = (ImageView) findViewById(R.id.app_list_icon2);
        appName = (TextView) findViewById(R.id.app_list_name);
        appDetail = (TextView) findViewById(R.id.app_list_detail);
        appSize = (TextView) findViewById(R.id.app_list_size);
        btn = (Button) findViewById(R.id.app_list_btn);
        installProg = (RelativeLayout)findViewById(R.id.install_prog);

        // Registered once; reading onClickListener at click time lets callers replace or clear the
        // listener without touching the button.
        btn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onClickListener != null)
                {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    public void setOnButtonClickListener(OnClickListener listener)
    {
        onClickListener = listener;
    }

    public void setBtnName(CharSequence text)
    {
        btn.setText(text);
    }

    public void setBtnEnable(boolean enable)
    {
        // Disabling only stops clicks; the button stays visible unless setIsProg(true) hides it.
        btn.setEnabled(enable);
    }

    public void setIsProg(boolean isProg)
    {
        if(isProg){
            installProg.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden view's space, so the row layout does not
            // shift when switching between button and progress.
            btn.setVisibility(INVISIBLE);
        }else{
            installProg.setVisibility(INVISIBLE);
            btn.setVisibility(VISIBLE);
        }
    }

    public void setAppIconUri(Uri appIcon)
    {
        // SimpleDraweeView loads the image from the Uri itself; the Bitmap view is hidden so only
        // one icon is visible.
        this.appIcon.setImageURI(appIcon);
        this.appIcon.setVisibility(VISIBLE);
        this.appIcon2.setVisibility(INVISIBLE);
    }

    public void setAppIconBitmap(Bitmap appIcon)
    {
        this.appIcon2.setImageBitmap(appIcon);
        this.appIcon.setVisibility(INVISIBLE);
        this.appIcon2.setVisibility(VISIBLE);
    }

    public void setAppName(String appName)
    {
        this.appName.setText(appName);
    }

    public void setAppDetail(String appDetail)
    {
        this.appDetail.setText(appDetail);
    }

    public void setAppSize(String appSize)
    {
        this.appSize.setText(appSize);
    }

    public void setBtnDrawable(int res)
    {
        this.btn.setBackgroundResource(res);
    }
}
