/*
 * Builds a five-panel carousel of image buttons inside MainActivity and keeps its caption and
 * MainActivity's bottomNavigation in step with the current position. onViewCreated adds the panels
 * from initStubItems, whose order must match the position numbers in the scroll listener;
 * ChangePosition scrolls the carousel to a given index. The setting panel chains two network
 * tasks: downloadRM fetches nomoRM for the stored nohp, then setAlertPassword shows it in a dialog
 * from which a new password is posted. userLocalStore is created in onViewCreated, so downloadRM
 * needs the view to exist first.
 */
package com.bririnex.rsud.rsudrembang;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.carousel.CarouselView;
import com.bririnex.rsud.rsudrembang.panel.ImagePanel;
import com.bririnex.rsud.rsudrembang.panel.ListLayoutPanel;

import java.util.ArrayList;
import java.util.List;

public class CarouselFragment extends Fragment implements ListLayoutPanel.OnScrollListener{
    Context c;
    CarouselView mCarouselView;
    private TextView tvNamaCarousel;
    UserLocalStore userLocalStore;
    /**
     * Endpoint that downloadRM posts the stored nohp to.
     */
    String urlAddress = "https://hospital-app.example/service/tahap3/getNomorRm.php";

    public static CarouselFragment newInstance() {
        Bundle arguments = new Bundle();
        CarouselFragment fragment = new CarouselFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, layout_ attributes on the layout's top element are not applied from
        // the container; the fragment system attaches the returned view to the container itself.
        return inflater.inflate(R.layout.fragment_carousel, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCarouselView = view.findViewById(R.id.carouselView);
        tvNamaCarousel = view.findViewById(R.id.tvNamaCarousel);

        // Panels are added in the order initStubItems returns them, which fixes positions 0 to 4
        // used by the scroll listener.
        List<View> stubItems = initStubItems();

        for (View stubItem : stubItems){

            mCarouselView.addView(stubItem);
        }

        // The cast throws ClassCastException if the fragment is hosted by any other activity; its
        // bottomNavigation field is used on every position change.
        final MainActivity mainActivity = ((MainActivity) getActivity());
        userLocalStore = new UserLocalStore(getActivity());

        mCarouselView.notifyDataSetChanged();
        // keep the caption and the bottom navigation in step with the carousel
        mCarouselView.setCarouselScrollListener(new CarouselView.CarouselScrollListener() {
            @Override
            public void onPositionChanged(int position) {
                // Independent ifs, one per position: 2 sets "LAYANAN" and selects bot_layanan; a
                // position outside 0 to 4 leaves caption and selection unchanged.
                if(position==0) {
                    tvNamaCarousel.setText("ANTRI");
                    mainActivity.bottomNavigation.setSelectedItemId(R.id.bot_antri);
                }if(position==1) {
                   tvNamaCarousel.setText("CALL");
                    mainActivity.bottomNavigation.setSelectedItemId(R.id.bot_call);
                }if(position==2) {
                    tvNamaCarousel.setText("LAYANAN");
                    mainActivity.bottomNavigation.setSelectedItemId(R.id.bot_layanan);
                }if(position==3) {
                    tvNamaCarousel.setText("SETTING");
                    mainActivity.bottomNavigation.setSelectedItemId(R.id.bot_setting);
                }if(position==4) {
                    tvNamaCarousel.setText("VIDEO");
                    mainActivity.bottomNavigation.setSelectedItemId(R.id.bot_video);
                }
            }

            @Override
            public void onPositionClicked(int position) {

            }
        });

    }

    /**
     * Creates one ImagePanel per menu with its image and click action; list index equals carousel
     * position, so inserting or reordering a panel needs the same change in onPositionChanged.
     */
    private List<View> initStubItems() {
        final List<View> viewCarouselList = new ArrayList<>();
        ImagePanel panelAntri = new ImagePanel(getActivity());
        panelAntri.setImageResId(R.drawable.menu_antri);
        panelAntri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Activity_Klinik.class));
            }
        });
        viewCarouselList.add(panelAntri);
        ImagePanel panelCall = new ImagePanel(getActivity());
        panelCall.setImageResId(R.drawable.menu_call);
        panelCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a dialog with a transparent window background holding a call button and a
                // reject button; their listeners are bound after show.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View fView = inflater.inflate(R.layout.model_call,null);

                final ImageView ivTelfon = fView.findViewById(R.id.ivTelfon);
                ImageView ivReject = fView.findViewById(R.id.ivReject);


                builder.setView(fView);
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                ivTelfon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The call is placed only when CALL_PHONE is already granted; otherwise
                        // the tap does nothing, since no permission is requested here.
                        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:0200000000")));
                        }
                    }
                });
                View.OnClickListener buttonListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };
                ivReject.setOnClickListener(buttonListener);
            }
        });
        viewCarouselList.add(panelCall);

        ImagePanel panelLayanan = new ImagePanel(getActivity());
        panelLayanan.setImageResId(R.drawable.menu_layanan);
        panelLayanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(),Acitivty_MenuLayanan.class));

            }
        });
        viewCarouselList.add(panelLayanan);

        ImagePanel panelSetting = new ImagePanel(getActivity());
        panelSetting.setImageResId(R.drawable.menu_setting);
        panelSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the nomoRM download; the settings dialog appears only once its callback
                // arrives.
                downloadRM();
            }
        });
        viewCarouselList.add(panelSetting);

        ImagePanel panelVideo = new ImagePanel(getActivity());
        panelVideo.setImageResId(R.drawable.menu_video);
        panelVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(),Activity_Video.class));
            }
        });
        viewCarouselList.add(panelVideo);


        return viewCarouselList;

    }

    /**
     * The index follows the panel order from initStubItems, 0 for ANTRI through 4 for VIDEO.
     */
    public void ChangePosition(int pos){

        mCarouselView.scrollToChild(pos);
        mCarouselView.invalidate();
    }

    /**
     * Redraws the carousel whenever the ListLayoutPanel scroll listener fires.
     */
    @Override
    public void onScroll() {
        mCarouselView.invalidate();
    }

    /**
     * Reads nohp from UserLocalStore and posts it to urlAddress through Downloader_NomorRM, which
     * reports back through Callback_NomorRM.
     */
    private void downloadRM(){
        String nohp = userLocalStore.getNohp();
        new Downloader_NomorRM(getActivity(), urlAddress, nohp, new Callback_NomorRM() {
            @Override
            public void onResponse(String nomoRM) {
                // A null result, the text "null" in any letter case, or an empty string all show
                // "Belum Terdaftar"; any other value, e.g. "12345", is shown unchanged.
                if(nomoRM == null){
                    setAlertPassword("Belum Terdaftar");
                }else if(nomoRM.equalsIgnoreCase("null")){
                    setAlertPassword("Belum Terdaftar");
                }else if(nomoRM.equalsIgnoreCase("")){
                    setAlertPassword("Belum Terdaftar");
                }else{
                    setAlertPassword(nomoRM);
                }

            }
        },getActivity()).execute();
    }

    /**
     * Builds the settings dialog showing the stored nohp and the given nomoRM, with a field whose
     * text is posted as the new password only when ivSimpan is tapped.
     */
    private void setAlertPassword(String nomoRM){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View fView = inflater.inflate(R.layout.model_setting,null);

        final EditText etUbahPassword = fView.findViewById(R.id.etUbahPassword);
        TextView tvNoHp = fView.findViewById(R.id.tvNoHp);
        TextView tvNomorRM  = fView.findViewById(R.id.tvNomorRM);
        ImageView ivSimpan = fView.findViewById(R.id.ivSimpan);

        // String concatenation turns a null nohp into the text "null" instead of throwing.
        tvNoHp.setText(""+ userLocalStore.getNohp());
        tvNomorRM.setText(""+nomoRM);
        builder.setView(fView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        ivSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field only sets an error on the EditText and sends nothing; this
                // listener never dismisses the dialog itself.
                if(etUbahPassword.getText().toString().equalsIgnoreCase("")){
                    etUbahPassword.setError("Masukkan Pasword");
                }else {
                    // Reads nohp again from a fresh UserLocalStore, shadowing the field, and posts
                    // it with the typed text through Downloader_Password.
                    UserLocalStore userLocalStore = new UserLocalStore(getActivity());
                    String nohp = userLocalStore.getNohp();
                    String password = etUbahPassword.getText().toString();
                    new Downloader_Password(getActivity(), "https://hospital-app.example/service/tahap3/Updatepassword.php", nohp, password, getActivity()).execute();
                }
            }
        });
    }
}
