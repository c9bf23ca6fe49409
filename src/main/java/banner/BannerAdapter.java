package banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.library.banner.RecyclerViewBannerBase;

import java.util.List;

/**
 * The banner's pages: one image per URL, loaded with Glide; a click reports the page's position.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ImageHolder> {
    private final Context context;
    private final List<String> urls;
    private final RecyclerViewBannerBase.OnBannerItemClickListener listener;

    public BannerAdapter(Context context, List<String> urls, RecyclerViewBannerBase.OnBannerItemClickListener listener) {
        this.context = context;
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final ImageHolder holder = new ImageHolder(imageView);
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        Glide.with(context).load(urls.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
