package loading;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;

/**
 * Aguarde com uma mensagem, mostrado pela CentralPagamentoActivity enquanto o pagamento é
 * processado.
 */
public class LoadingFragment extends Fragment {

    private static final String ARG_MENSAGEM = "mensagem";

    public static LoadingFragment newInstance(String mensagem) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MENSAGEM, mensagem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading, container, false);
        ((TextView) view.findViewById(R.id.lblMensagemLoading)).setText(getArguments().getString(ARG_MENSAGEM));
        return view;
    }
}
