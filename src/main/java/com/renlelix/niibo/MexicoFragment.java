/*
 * Shows a chapter list for one channel client. On view creation it asks ProgramaDAO to load
 * chapters into the inflated layout for a fixed program id 1 in group id 2, starting at 0 with "0"
 * as the last argument.
 */
package com.renlelix.niibo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlelix.be.Grupo;
import com.renlelix.be.Programa;
import com.renlelix.dao.ProgramaDAO;

public class MexicoFragment extends Fragment {

    private static final String CLIENTE_CANAL = "cliente";
    private String cliente;


    public static MexicoFragment newInstance(String  pCliente) {
        MexicoFragment fragment = new MexicoFragment();
        Bundle args = new Bundle();
        args.putString(CLIENTE_CANAL, pCliente);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments to have been set by newInstance. Without them the client cannot be
        // read.
        cliente = getArguments().getString(CLIENTE_CANAL);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.mexico, container, false);

        // The DAO is given the root view, so it fills the layout itself once the data is loaded.
        ProgramaDAO oProgramaDAO = new ProgramaDAO(rootView, getActivity());
        Programa oPrograma = new Programa();
        oPrograma.setId(1);
        Grupo oGrupo = new Grupo();
        oGrupo.setId(2);
        oPrograma.setGrupo(oGrupo);
        oProgramaDAO.obtenerCapituloLista(cliente, oPrograma, 0, "0");

        return rootView;
    }



}
