/*
 * Renders a PIX charge from three arguments stored by newInstance: the amount as local currency,
 * the copy-and-paste code as text, and the code as a 300 by 300 QR bitmap. The host must call
 * setConfirmed and setListeners before the view is created, because onCreateView reads them to
 * decide whether a TimeoutCountdownTimer runs and what it does on expiry. A cancel tap and view
 * destruction both stop the timer before anything else.
 */
package text;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.betting3.ImpressoraHelper;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import timer.CountdownTimer;
import timer.TimeoutCountdownTimer;

import java.text.DecimalFormat;

/**
 * Cobrança PIX mostrada pela CentralPagamentoActivity: valor, QR code e o código copia e cola. Com
 * validade (segundos) positiva, fora do Alívio PIX, a contagem regressiva encerra a cobrança ao
 * terminar.
 */
public class TextLayout extends Fragment {

    /**
     * These keys live in the fragment arguments and survive re-creation by the system. The fields
     * below do not; after a rebuild they start again at false and null.
     */
    private static final String ARG_VALOR = "valor";
    private static final String ARG_CODIGO = "codigo";
    private static final String ARG_VALIDADE = "validade";

    private boolean confirmed;
    private Runnable expiredListener;
    private Runnable cancelListener;
    /**
     * Non-null only while a countdown is running; stopTimer cancels it and clears the field.
     */
    private CountdownTimer timer;

    public static TextLayout newInstance(double valor, String codigo, Integer validade) {
        TextLayout fragment = new TextLayout();
        Bundle args = new Bundle();
        args.putDouble(ARG_VALOR, valor);
        args.putString(ARG_CODIGO, codigo);
        // A null validity is stored as 0, which onCreateView reads as no countdown.
        args.putInt(ARG_VALIDADE, validade == null ? 0 : validade);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Alívio PIX: a cobrança fica aberta até ser paga ou cancelada.
     */
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Sem listener de validade, a cobrança vencida é tratada como cancelada.
     */
    public void setListeners(Runnable expiredListener, Runnable cancelListener) {
        this.expiredListener = expiredListener;
        this.cancelListener = cancelListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pagamento_qr, container, false);
        String codigo = getArguments().getString(ARG_CODIGO);

        ((TextView) view.findViewById(R.id.lblValorQr)).setText(
                DecimalFormat.getCurrencyInstance().format(getArguments().getDouble(ARG_VALOR)));
        ((TextView) view.findViewById(R.id.lblCodigoQr)).setText(codigo);
        // When the code is null or empty, no QR is generated and the image view is given null, so
        // it shows nothing.
        Bitmap qr = codigo == null || codigo.isEmpty() ? null : ImpressoraHelper.gerarQrCodeBitmap(codigo, 300, 300);
        ((ImageView) view.findViewById(R.id.imgQrCode)).setImageBitmap(qr);

        // The timer is stopped first so the expiry callback cannot also run after the charge was
        // cancelled.
        view.findViewById(R.id.btnCancelarQr).setOnClickListener(v -> {
            stopTimer();
            if (cancelListener != null)
                cancelListener.run();
        });

        int validade = getArguments().getInt(ARG_VALIDADE);
        // A countdown starts only outside Alívio PIX and with a positive validity. For example,
        // validade 120 starts a 120000 ms countdown whose label opens at 02:00.
        if (!confirmed && validade > 0) {
            timer = new TimeoutCountdownTimer(getContext(), (LinearLayout) view.findViewById(R.id.timer_container));
            timer.setTimeoutCallback(() -> {
                // The listener is looked up when the countdown ends, not when it was created, so a
                // later setListeners call still takes effect.
                Runnable listener = expiredListener != null ? expiredListener : cancelListener;
                if (listener != null)
                    listener.run();
            });
            timer.start(validade * 1000);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stopping here keeps the countdown from outliving its layout and running a listener after
        // the view is gone.
        stopTimer();
        super.onDestroyView();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }
}
