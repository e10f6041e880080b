/*
 * Feeds advertising images to an AdapterView, one row per ImagemPropaganda. Each image is stored
 * as Base64 text, which is decoded into a bitmap and drawn with rounded corners.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ImagemPropaganda;

import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import java.util.List;

public class PropagandaAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImagemPropaganda> imagens;

    public PropagandaAdapter(Context context, List<ImagemPropaganda> imagens) {
        this.context = context;
        this.imagens = imagens;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when no convertView is passed in. Either way the image of
        // this position is decoded into it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_propaganda_item, null);
        }
        ImageView imageView = convertView.findViewById(R.id.propaganda);

        // The decoding is redone on every getView call, including for recycled rows; flag 0 is
        // Base64.DEFAULT.
        byte[] imgBytes = Base64.decode(imagens.get(position).getBase64Img(), 0);
        Bitmap imgBitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
        RoundedBitmapDrawable imgDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), imgBitmap);
        // The radius is in pixels of the bitmap, so the visible rounding depends on the image
        // size.
        imgDrawable.setCornerRadius(70.0F);
        imageView.setImageDrawable(imgDrawable);

        return convertView;
    }

    @Override
    public ImagemPropaganda getItem(int position) {
        return imagens.get(position);
    }

    @Override
    public int getCount() {
        return imagens.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the images' own ids rather than their positions.
        return imagens.get(position).getImagem_ID();
    }
}
