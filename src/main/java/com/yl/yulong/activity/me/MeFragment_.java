package com.yl.yulong.activity.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.yulong.R;
import com.yl.yulong.code.view.CircleImageView;
import com.yl.yulong.ui.custom.HeadFnLinearLayout;
import com.yl.yulong.ui.custom.MoreItemLinearlayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeFragment_ extends MeFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_attention = ((TextView) hasViews.findViewById(R.id.tv_attention));
        tv_dragon_ball = ((TextView) hasViews.findViewById(R.id.tv_dragon_ball));
        me_dragon_ball = ((MoreItemLinearlayout) hasViews.findViewById(R.id.me_dragon_ball));
        user_logo = ((CircleImageView) hasViews.findViewById(R.id.user_logo));
        member_upgrade = ((TextView) hasViews.findViewById(R.id.member_upgrade));
        bg1 = ((ImageView) hasViews.findViewById(R.id.bg1));
        me_transport_no = ((HeadFnLinearLayout) hasViews.findViewById(R.id.me_transport_no));
        me_apply_no = ((HeadFnLinearLayout) hasViews.findViewById(R.id.me_apply_no));
        home_setting_btn = ((ImageView) hasViews.findViewById(R.id.home_setting_btn));
        me_address = ((MoreItemLinearlayout) hasViews.findViewById(R.id.me_address));
        ok_logo_in_layout = ((RelativeLayout) hasViews.findViewById(R.id.ok_logo_in_layout));
        me_dl = ((LinearLayout) hasViews.findViewById(R.id.me_dl));
        member_integral = ((TextView) hasViews.findViewById(R.id.member_integral));
        tv_fans = ((TextView) hasViews.findViewById(R.id.tv_fans));
        me_transport_get = ((HeadFnLinearLayout) hasViews.findViewById(R.id.me_transport_get));
        home_register_btn = ((Button) hasViews.findViewById(R.id.home_register_btn));
        tv_money = ((TextView) hasViews.findViewById(R.id.tv_money));
        me_transport_comment = ((HeadFnLinearLayout) hasViews.findViewById(R.id.me_transport_comment));
        no_logo_in_layout = ((RelativeLayout) hasViews.findViewById(R.id.no_logo_in_layout));
        bg = ((ImageView) hasViews.findViewById(R.id.bg));
        user_account = ((TextView) hasViews.findViewById(R.id.user_account));
        username = ((TextView) hasViews.findViewById(R.id.username));
        home_message_btn = ((ImageView) hasViews.findViewById(R.id.home_message_btn));
        me_exit = ((Button) hasViews.findViewById(R.id.me_exit));
        member_name = ((TextView) hasViews.findViewById(R.id.member_name));
        home_logo_btn = ((Button) hasViews.findViewById(R.id.home_logo_btn));
        me_mj = ((LinearLayout) hasViews.findViewById(R.id.me_mj));
        me_auction = ((MoreItemLinearlayout) hasViews.findViewById(R.id.me_auction));
        me_winning_record = ((MoreItemLinearlayout) hasViews.findViewById(R.id.me_winning_record));
        {
            View view = hasViews.findViewById(R.id.home_setting_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.home_setting_btnClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.me_apply_no);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.me_apply_noClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.me_todo_price);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.me_todo_priceClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.me_transport_no);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.me_transport_noClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.home_message_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.home_message_btnClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.order_more_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.order_more_layoutClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.me_address);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.me_addressClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.me_auction);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.me_auctionClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.me_help);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.me_helpClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.me_service);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.me_serviceClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.home_logo_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.home_logo_btnClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.me_dragon_ball);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.me_dragon_ballClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.me_exit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.me_exitClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.me_winning_record);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.me_winning_recordClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.user_logo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.user_logoClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.me_transport_get);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.me_transport_getClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.member_upgrade);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.member_upgradeClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.me_transport_comment);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.me_transport_commentClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.home_register_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFragment_.this.home_register_btnClicked();
                    }

                }
                );
            }
        }
        preInit();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MeFragment>
    {


        @Override
        public MeFragment build() {
            MeFragment_ fragment_ = new MeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
