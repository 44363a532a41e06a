/*
 * Shows the products of one order detail, each row with an image, name, specification, count and
 * price. The product list is public and read directly, and row ids are simply positions, so the
 * adapter keeps no identity of its own. Images load through the Universal Image Loader singleton.
 */
package com.ralveno.sender.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.sender.R;
import com.ralveno.sender.bean.OrderDetailRlt.ConsignerInfo.ProductItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Public, so callers can swap or edit it; the list view updates only after
	 * notifyDataSetChanged.
	 */
	public List<ProductItem> products;
	
	public ProductAdapter( Context context, List<ProductItem> products){
		this.context = context;
		this.products = products;
	}
	
	@Override
	public int getCount() {
		return products==null ? 0: products.size();
	}
	
	/**
	 * Needs a non-null list and a position below getCount.
	 */
	public ProductItem getProduct(int position) {
		return products.get(position);
	}
	
	
	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_detail_item, null, false);
			holder = new ProductHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.productImg);
			holder.nameText = (TextView)convertView.findViewById(R.id.name);
			holder.specText = (TextView)convertView.findViewById(R.id.productSpecifications);
			holder.countText = (TextView)convertView.findViewById(R.id.totalCount);
			holder.priceText = (TextView)convertView.findViewById(R.id.productPrice);
			
			convertView.setTag(holder);
		}else{
			holder = (ProductHolder)convertView.getTag();
		}
		
		ProductItem product = products.get(position);
		// For a null URL no load is started and the image view is left as it is.
		if(product.imgUrl!=null){
			ImageLoader.getInstance().displayImage(product.imgUrl, holder.imageView);
		}
		holder.nameText.setText(product.name);
		holder.specText.setText(product.productSpecifications);
		holder.countText.setText(String.format(context.getString(R.string.total_count, product.totalCount)));
		// The price is shown as given after the currency sign, with no scaling, e.g. "12.50"
		// becomes "￥12.50".
		holder.priceText.setText("￥"+product.productPrice);
		return convertView;
	}
	
	
	class ProductHolder{
		ImageView imageView;
		TextView nameText;
		TextView specText;
		TextView countText;
		TextView priceText;
	}
	

}
