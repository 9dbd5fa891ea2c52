/*
 * On-demand page for one client: newInstance stores the client in the fragment arguments and
 * onCreate reads it back. Each onCreateView inflates the layout and asks a new ProgramaDAO to fill
 * it with that client's on-demand programmes.
 */
package com.renlelix.niibo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlelix.dao.ProgramaDAO;

public class VodFragment extends Fragment {

    private static final String CLIENTE_CANAL = "cliente";
    private String cliente;

    /**
     * Arguments survive fragment recreation, which a constructor parameter would not.
     */
    public static VodFragment newInstance(String pCliente) {
        VodFragment fragment = new VodFragment();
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
        View rootView = inflater.inflate(R.layout.vod, container, false);
        ProgramaDAO oProgramaDAO = new ProgramaDAO(rootView, getActivity());
        oProgramaDAO.obtenerProgramasVod(cliente);
        return rootView;
    }
}
