/*
 * Turns the slip list into rows that show each slip's document number, due date and amount.
 * getView inflates the row layout only when no recycled view is given. It caches the row's three
 * TextViews in a ViewHolder stored as the view's tag, and on reuse reads them back from that tag.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Boleto;

import java.util.ArrayList;

public class BoletoAdapter extends ArrayAdapter<Boleto> implements View.OnClickListener{

    /**
     * This is the same list passed to super, so getView and the ArrayAdapter read the same items.
     */
    private final ArrayList<Boleto> values;
    private final Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView txtNumero;
        TextView txtVencimento;
        TextView txtValor;
    }

    public BoletoAdapter(ArrayList<Boleto> data, Context context) {
        super(context, R.layout.activity_recarga_item_list_boleto, data);
        this.mContext=context;
        this.values=data;
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to be an Integer position, and casting any other tag
        // throws.
        int position=(Integer) v.getTag();
        Object object= getItem(position);
        Boleto dataModel=(Boleto) object;
    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // item at this position
        Boleto dataModel = values.get(position);

        // view holder pattern
        final View result;
        ViewHolder viewHolder;

        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.activity_recarga_item_list_boleto, parent, false);
            viewHolder.txtNumero = (TextView) convertView.findViewById(R.id.txtNumero);
            viewHolder.txtVencimento = (TextView) convertView.findViewById(R.id.txtVencimento);
            viewHolder.txtValor = (TextView) convertView.findViewById(R.id.txtValor);

            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        lastPosition = position;

        // All three texts are set on every call, because a recycled row still shows the slip it
        // last displayed.
        viewHolder.txtNumero.setText(dataModel.parte1.getNumDoc());
        viewHolder.txtVencimento.setText(dataModel.parte2.getVencimento());
        viewHolder.txtValor.setText(dataModel.parte2.getValorDoc());

        return result;
    }
}
