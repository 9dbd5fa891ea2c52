/*
 * Shows a seven-day recording guide for one channel client. The days are pages in a ViewPager, and
 * a row of tab views in lineamenu highlights the current day. Config.entroNpvr records whether
 * this view was already built since the last channel change. When it was, the recordings menu is
 * reloaded through ProgramaDAO. When it was not, the cached day lists and the position are reset.
 * The selected page is shared through Config.posactual.
 */
package com.renlelix.niibo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlelix.dao.ProgramaDAO;

public class NpvrFragment extends Fragment {

    private static final String CLIENTE_CANAL = "cliente";
    private String cliente;

    public static NpvrFragment newInstance(String pCliente) {
        NpvrFragment fragment = new NpvrFragment();
        Bundle args = new Bundle();
        args.putString(CLIENTE_CANAL, pCliente);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cliente = getArguments().getString(CLIENTE_CANAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.npvr, container, false);

    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        final LinearLayout lineamenu = (LinearLayout) view.findViewById(R.id.lineamenu);

        final ViewPager mViewPager = (ViewPager) view.findViewById(R.id.contentpagerDvr);
        // The adapter receives the root view and the client, and supplies one DiaFragment per day.
        NpvrFragmentStatePageAdapter pagerAdapter = new NpvrFragmentStatePageAdapter(getChildFragmentManager(), view, cliente);
        mViewPager.setAdapter(pagerAdapter);


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {


                // Expects lineamenu to have at least seven LinearLayout children, each with a
                // third child that is the bottom strip. The loop first resets tabs 0 to 6 to the
                // inactive background and colour and removes their arrows. It then highlights the
                // current tab and adds an arrow image to its strip.
                if (lineamenu.getChildCount() > 0) {

                    for (int i = 0; i <= 6; i++) {
                        lineamenu.getChildAt(i).setBackgroundResource(R.drawable.fondo_dvr);

                        LinearLayout bottomImage = (LinearLayout) ((LinearLayout) lineamenu.getChildAt(i)).getChildAt(2);

                        bottomImage.setBackgroundColor(Color.parseColor("#636468"));

                        bottomImage.removeAllViews();

                    }


                    lineamenu.getChildAt(mViewPager.getCurrentItem()).setBackgroundResource(R.drawable.fondo_dvr_activo);

                    LinearLayout bottomImage = (LinearLayout) ((LinearLayout) lineamenu.getChildAt(mViewPager.getCurrentItem())).getChildAt(2);

                    bottomImage.setBackgroundColor(Color.parseColor("#2976b3"));

                    ImageView flechita = new ImageView(getActivity());
                    flechita.setImageResource(R.drawable.flechita);


                    LinearLayout.LayoutParams parflechita = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    parflechita.weight = 1.0f;
                    parflechita.gravity = Gravity.CENTER;
                    flechita.setLayoutParams(parflechita);

                    bottomImage.addView(flechita);
                    // Stores the selected day so other code reading Config sees which page is
                    // active.
                    Config.posactual = mViewPager.getCurrentItem();
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A value of 1 means this view was already built for the current channel, so the menu is
        // loaded again. Any other value clears the seven cached day lists and sets the position to
        // the last page.
        if (Config.entroNpvr == 1) {

            ProgramaDAO oProgramaDAO = new ProgramaDAO(view, getActivity());
            oProgramaDAO.ObtenerMenuNpvr();


        } else {
            Config.posactual = 6;
            Config.lista1 = null;
            Config.lista2 = null;
            Config.lista3 = null;
            Config.lista4 = null;
            Config.lista5 = null;
            Config.lista6 = null;
            Config.lista7 = null;
        }





        // There are only seven pages, so ViewPager clamps 7 to the last index, 6. The listener is
        // attached first, so this selection also runs the tab highlight.
        mViewPager.setCurrentItem(7);



        // Set after the check, so every later build takes the DAO branch until MainActivity's
        // channel click resets the flag to 0.
        Config.entroNpvr = 1;

    }


}
