package com.yl.yulong.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yl.yulong.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterAct_
    extends RegisterAct
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() <(android.os.Build.VERSION_CODES.ECLAIR))&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ed_recommendsn = ((EditText) hasViews.findViewById(R.id.ed_recommendsn));
        rb_sex_man = ((RadioButton) hasViews.findViewById(R.id.rb_sex_man));
        function = ((TextView) hasViews.findViewById(R.id.function));
        rb_sex_woman = ((RadioButton) hasViews.findViewById(R.id.rb_sex_woman));
        baby_name = ((EditText) hasViews.findViewById(R.id.baby_name));
        ed_tuijianren_phone = ((EditText) hasViews.findViewById(R.id.ed_tuijianren_phone));
        verification_sms_btn = ((TextView) hasViews.findViewById(R.id.verification_sms_btn));
        password = ((EditText) hasViews.findViewById(R.id.password));
        acquire_accredit = ((TextView) hasViews.findViewById(R.id.acquire_accredit));
        verification_password = ((EditText) hasViews.findViewById(R.id.verification_password));
        username = ((EditText) hasViews.findViewById(R.id.username));
        tv_more_register = ((TextView) hasViews.findViewById(R.id.tv_more_register));
        verification_sms = ((EditText) hasViews.findViewById(R.id.verification_sms));
        title = ((TextView) hasViews.findViewById(R.id.title));
        back = ((ImageView) hasViews.findViewById(R.id.back));
        baby_birthday = ((TextView) hasViews.findViewById(R.id.baby_birthday));
        scang_btn = ((ImageButton) hasViews.findViewById(R.id.scang_btn));
        ll_more_register = ((LinearLayout) hasViews.findViewById(R.id.ll_more_register));
        logoin = ((Button) hasViews.findViewById(R.id.logoin));
        scang_layout = ((LinearLayout) hasViews.findViewById(R.id.scang_layout));
        rg_sex = ((RadioGroup) hasViews.findViewById(R.id.rg_sex));
        accredit = ((EditText) hasViews.findViewById(R.id.accredit));
        if (logoin!= null) {
            logoin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterAct_.this.logoinClicked();
                }

            }
            );
        }
        if (scang_layout!= null) {
            scang_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterAct_.this.scang_layoutClicked();
                }

            }
            );
        }
        if (function!= null) {
            function.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterAct_.this.functionClicked();
                }

            }
            );
        }
        View view_tv_register_agreement = hasViews.findViewById(R.id.tv_register_agreement);
        if (view_tv_register_agreement!= null) {
            view_tv_register_agreement.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterAct_.this.tv_register_agreementClicked();
                }

            }
            );
        }
        if (acquire_accredit!= null) {
            acquire_accredit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterAct_.this.acquire_accreditClicked();
                }

            }
            );
        }
        if (tv_more_register!= null) {
            tv_more_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterAct_.this.tv_more_registerClicked();
                }

            }
            );
        }
        if (back!= null) {
            back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterAct_.this.backClicked();
                }

            }
            );
        }
        if (baby_birthday!= null) {
            baby_birthday.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterAct_.this.baby_birthdayClicked();
                }

            }
            );
        }
        if (scang_btn!= null) {
            scang_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterAct_.this.scang_btnClicked();
                }

            }
            );
        }
        if (verification_sms_btn!= null) {
            verification_sms_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterAct_.this.verification_sms_btnClicked();
                }

            }
            );
        }
        if (accredit!= null) {
            accredit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterAct_.this.accreditClicked();
                }

            }
            );
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RegisterAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RegisterAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }

    }

}
