/*
 * Supplies the seven day pages of the recording guide. Each page is a DiaFragment built with the
 * shared root view and client, tied to the channel in Config.canalact, and numbered through its
 * arguments. Titles come from Config.dias.
 */
package com.renlelix.niibo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

public class NpvrFragmentStatePageAdapter extends FragmentPagerAdapter {
    final int PAGE_COUNT = 7;
    String cliente;
    View rootView;

    public NpvrFragmentStatePageAdapter(FragmentManager fm,View _rootView,String _cliente) {
        super(fm);
        rootView = _rootView;
        cliente  = _cliente;
    }

    @Override
    public Fragment getItem(int posicion) {

        DiaFragment fragment = DiaFragment.newInstance(rootView,cliente);
        fragment.setCanal(Config.canalact);

        Bundle data = new Bundle();
        // Pages are numbered from 1, so position 0 becomes current_page 1 and position 6 becomes
        // 7.
        data.putInt("current_page", posicion+1);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Config.dias must hold at least seven entries, because positions run from 0 to 6.
        return Config.dias[position];
    }

}
