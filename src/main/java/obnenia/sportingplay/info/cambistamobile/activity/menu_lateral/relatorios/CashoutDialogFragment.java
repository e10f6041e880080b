/*
 * Shows a cashout quote for one ticket in a dialog and sends the cashout request. onCreateView
 * shows a loading layout and reads the ticket from the arguments. onStart runs PreCashoutTask, and
 * onPreCashoutLoaded either stores the quote and builds the real views through setupViews, or
 * sends login codes to LoginActivity, or dismisses the dialog with an alert. The request button
 * checks the authentication text, builds a CashoutBodyDTO from the ticket and the stored quote,
 * and runs CashoutTask. onCashoutRequested then puts the button back and reports success to the
 * host activity, which must implement CashoutListener.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.report.tasks.PreCashoutListener;
import app.report.tasks.PreCashoutTask;
import app.report.tasks.CashoutTask;
import app.format.DateUtils;
import util.ConfigStore;
import app.codes.ResponseCode;
import dialogs.AlertDialogFactory;
import dialogs.MessageNotifier;
import app.ui.numbered.ThemedPageFragment;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.login.LoginActivity;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.cashout.CashoutBodyDTO;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.cashout.PreRequestCashoutResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.cashout.RequestCashoutResponse;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.ticket.TicketDetailCashoutVO;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.text.NumberFormat;
import java.util.Arrays;

public class CashoutDialogFragment extends ThemedPageFragment implements
        app.report.tasks.CashoutListener, PreCashoutListener {

	private static final String TAG = CashoutDialogFragment.class
			.getSimpleName();
	private TicketDetailCashoutVO ticketDetail;
	/**
	 * Set only when a quote succeeds, then read by setupViews and onRequestClicked; a recalculated
	 * cashout from the server overwrites its value so the next request sends the new amount.
	 */
	private PreRequestCashoutResponse preRequestResponse;
    /**
     * The host activity, cast in onActivityCreated; it is called only when a cashout request
     * succeeds.
     */
    private CashoutListener callback;
	
	private TextView dateView;
	private TextView ticketView;
	private TextView amountPaidView;
	private TextView amountPremiumView;
	private TextView amountCashoutView;
	private EditText authEditText;
	private TextView closeButton;
	private Button requestButton;
	private ProgressBar progressBar;
    /**
     * Bundle key for the TicketDetailCashoutVO that onCreateView reads from the arguments.
     */
    public String ticketDetailKey = "ticket_detail_cashout_key";
	private View.OnClickListener closeClickListener = (v) -> onCloseClicked(v);
	private View.OnClickListener requestClickListener = (v) -> onRequestClicked(v);
	/**
	 * Fractions of the display width given to the dialog; on a display 1080 pixels wide, portrait
	 * gives (int)(1080 * 0.75) = 810 and landscape gives (int)(1080 * 0.63) = 680.
	 */
	private static double portraitWidthRatio = 0.75;
	private static double landscapeWidthRatio = 0.63;
	
	/**
	 * The arguments built here hold only "num"; onCreateView reads the ticket from the same bundle
	 * under ticketDetailKey, so that entry has to be added before the view is created.
	 */
	public static CashoutDialogFragment newInstance(int num) {
		CashoutDialogFragment f = new CashoutDialogFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);
		return f;
	}

    public interface CashoutListener {
        public void onCashoutSuccess(Long ticketNumber);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// Transparent while the loading layout shows; setupViews later switches the window to
    	// white when the real content arrives.
    	getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));


        try {
            // A host that does not implement CashoutListener fails here, at attach time, instead
            // of later on a successful cashout.
            callback = (CashoutListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement MyInterface ");
        }



	}
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i(TAG, "onConfigurationChanged");
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setDialogWidth(portraitWidthRatio);
		} else {
			setDialogWidth(landscapeWidthRatio);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only a loading layout at first; setupViews later replaces the whole window content, so
		// the cashout views do not exist until a quote succeeds.
		View view = inflater.inflate(R.layout.loading, container);
		if(this.ticketDetail == null)
			this.ticketDetail = getArguments().getParcelable(ticketDetailKey);
		// Keeps the dialog up while the quote loads; setupViews makes it cancelable again.
		setCancelable(false);
		return view;
	}
	
	/**
	 * Replaces the window content, so views are looked up through getDialog() and not through the
	 * inflated loading view. The paid and premium amounts are in cents, so 2550 shows as 25.50 in
	 * the default locale currency, while the quoted cashout is formatted as it is.
	 */
	private void setupViews() {
		setDialogWidth(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT? portraitWidthRatio : landscapeWidthRatio);
		Window window = getDialog().getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setContentView(R.layout.cashout_fragment_layout);
		dateView = (TextView) getDialog().findViewById(R.id.date);
		if(dateView != null) dateView.setText(DateUtils.formatDateDefault(ticketDetail.getMoment()));
		ticketView = (TextView) getDialog().findViewById(R.id.ticket);
		if(ticketView != null) ticketView.setText(ticketDetail.getTicketNumber().toString());
		amountPaidView = (TextView) getDialog().findViewById(R.id.amount_paid);
		if(amountPaidView != null) amountPaidView.setText(NumberFormat.getCurrencyInstance().format(ticketDetail.getAmountPaid().intValue()/100.0));
		amountPremiumView = (TextView) getDialog().findViewById(R.id.amount_premium);
		if (amountPremiumView != null) amountPremiumView.setText(NumberFormat.getCurrencyInstance().format(ticketDetail.getAmountPremium().intValue()/100.0));
		amountCashoutView = (TextView) getDialog().findViewById(R.id.amount_cashout);
		if(amountCashoutView != null) amountCashoutView.setText(NumberFormat.getCurrencyInstance().format(preRequestResponse.getCashout()));
		authEditText = (EditText) getDialog().findViewById(R.id.autenticacao_bilhete);
		closeButton = (TextView) getDialog().findViewById(R.id.btn_close_dialog);
		if(closeButton != null) closeButton.setOnClickListener(closeClickListener);
		requestButton = (Button) getDialog().findViewById(R.id.btn_request_cashout);
		if(requestButton != null) requestButton.setOnClickListener(requestClickListener);
        setCancelable(true);

		progressBar = (ProgressBar) getDialog().findViewById(R.id.icon_progress);
		// mutate() gives this bar its own drawable, so the white tint does not reach other users
		// of the same drawable.
		Drawable drawable = progressBar.getIndeterminateDrawable().mutate();;
		drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		progressBar.setIndeterminateDrawable(drawable);
		
	}
	
	private void onCloseClicked(View view) {
		dismiss();
	}
	
	private void onRequestClicked(View view) {
		// Counts characters only, so any 10 or more characters pass and 9 or fewer give the alert.
		if(authEditText.getText().length() < 10) {
			authEditText.requestFocus();
			AlertDialogFactory.from(getContext()).show(getString(R.string.cashout), "Digite o numero de autenticação do bilhete (10 digitos)");
			return;
		}
		CashoutBodyDTO cashoutBody = new CashoutBodyDTO();
		cashoutBody.setIdBilhete(ticketDetail.getTicketNumber());
		cashoutBody.setCashout(preRequestResponse.getCashout());
		cashoutBody.setAutentic(authEditText.getText().toString());
		requestCashout(cashoutBody);
	}
	
	@Override
	public void onStart() {
		super.onStart();
        Log.i(TAG, "onStart");
        // Runs on every start, so returning to the dialog fetches a fresh quote and rebuilds the
        // views.
        new PreCashoutTask(this).execute(ticketDetail.getTicketNumber());
    }
	
	private void requestCashout(CashoutBodyDTO cashoutBody) {
		// The button is hidden while the request runs, which stops a second submit;
		// onCashoutRequested shows it again.
		progressBar.setVisibility(View.VISIBLE);
		requestButton.setVisibility(View.GONE);
		new CashoutTask(this, cashoutBody).execute();
	}

    private void setDialogWidth(Double percent) {
	    Window window = getDialog().getWindow();
	    Point size = new Point();

	    Display display = window.getWindowManager().getDefaultDisplay();
	    display.getSize(size);

	    int width = (int) (size.x * percent);
	    window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
	    window.setGravity(Gravity.CENTER);
	}
	@Override
	public void onPreCashoutLoaded(PreRequestCashoutResponse preRequestCashoutResponse) {
		// Closed while a quote fetched again in onStart was in flight: nothing is left to show it in.
		if(!isAdded()) return;
		if(preRequestCashoutResponse != null) {
			// Success is a substring match on the response code, while login codes must equal an
			// entry of ConfigStore.loginCodes exactly.
			if(preRequestCashoutResponse.getCodResposta().contains(ResponseCode.SUCCESS.getCode())) {
				this.preRequestResponse = preRequestCashoutResponse;
				setupViews();
			} else if(Arrays.asList(ConfigStore.loginCodes).contains(preRequestCashoutResponse.getCodResposta())) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				SportingApplication.setDefaultTypeId(1);
				startActivity(intent);
				MessageNotifier.show(getActivity(), preRequestCashoutResponse.getMensagem());
				// Finishing the host activity after opening LoginActivity ends this screen along
				// with the dialog.
				getActivity().finish();
			} else {
				this.dismiss();
				AlertDialogFactory.from(getContext()).show(getString(R.string.cashout), preRequestCashoutResponse.getMensagem());
			}
		} else {
			this.dismiss();
			AlertDialogFactory.from(getContext()).show(getString(R.string.something_wrong), getString(R.string.try_again));
		}
	}

    @Override
    public void onCashoutRequested(RequestCashoutResponse requestCashoutResponse) {
        progressBar.setVisibility(View.GONE);
        requestButton.setVisibility(View.VISIBLE);
        if(requestCashoutResponse != null) {
            // A success is reported even if the dialog has been closed; the dialog itself is not
            // dismissed here.
            if(requestCashoutResponse.getCodResposta().contains(ResponseCode.SUCCESS.getCode())) {
                callback.onCashoutSuccess(ticketDetail.getTicketNumber());
            } else if(!isAdded()) {
                // Closed while the request was in flight: only a success still reaches the host.
            } else if(Arrays.asList(ConfigStore.loginCodes).contains(requestCashoutResponse.getCodResposta())) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                SportingApplication.setDefaultTypeId(1);
                startActivity(intent);
                MessageNotifier.show(getActivity(), requestCashoutResponse.getMensagem());
                getActivity().finish();
            } else if(requestCashoutResponse.getCodResposta().contains(ResponseCode.CASHOUT_RECALCULADO.getCode())) {
                String receivedCashout = NumberFormat.getCurrencyInstance().format(requestCashoutResponse.getCashout().floatValue());
                AlertDialogFactory.from(getContext()).show(getString(R.string.cashout), requestCashoutResponse.getMensagem()+" novo valor: "+receivedCashout);
                preRequestResponse.setCashout(requestCashoutResponse.getCashout().floatValue());
                amountCashoutView.setText(receivedCashout);
            } else {
                AlertDialogFactory.from(getContext()).show(getString(R.string.cashout),requestCashoutResponse.getMensagem());
            }
        } else if(isAdded()) {
            this.dismiss();
            AlertDialogFactory.from(getContext()).show(getString(R.string.something_wrong), getString(R.string.try_again));
        }
    }
}
