/*
 * Binds chat messages to a list of speech-bubble rows. getView recycles rows through a ViewHolder,
 * renders the message text as HTML with clickable web links, and mirrors margins, gravity and
 * colours depending on whether the message is the user's own: own messages align to the end edge,
 * others to the start edge, each with its own background and attachment icon. A non-empty
 * attachment name becomes an underlined link that starts DescargaArchivoService with the message's
 * identifiers, and a long press on the text copies it to the clipboard.
 */
package com.pelmetec.classu.Utility;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetec.classu.Model.MessageItem;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.DescargaArchivoService;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so the adapter reads the caller's current list; getCount and getItem
     * index straight into it.
     */
    private ArrayList<MessageItem> mMessages;

    public ChatAdapter(Context context, ArrayList<MessageItem> messages) {
        mContext = context;
        mMessages = messages;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is just the position, so ids do not stay with a message across insertions or
        // removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final MessageItem message = (MessageItem) getItem(position);
        final ViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored in the tag.
        if (row == null) {
            holder = new ViewHolder();
            row = LayoutInflater.from(mContext)
                    .inflate(R.layout.sms_row, parent, false);
            holder.bubble = (LinearLayout) row.findViewById(R.id.llmessage);
            holder.timeAligment = (LinearLayout) row.findViewById(R.id.llTime);
            holder.message = (TextView) row.findViewById(R.id.message_text);
            holder.date = (TextView) row.findViewById(R.id.dateMessage);
            holder.time = (TextView) row.findViewById(R.id.time_text);
            holder.status = (TextView) row.findViewById(R.id.statusMessage);
            holder.attach = (TextView) row.findViewById(R.id.tvAttachMessage);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // A new parser is built per bind, tied to this row's message view, and passed as the image
        // getter to Utils.fromHtml.
        URLImageParser p = new URLImageParser(holder.message, mContext);

        String htmlString = message.getMessage();
        // Raw newlines become <br> because HTML parsing treats them as plain whitespace; tabs
        // become six spaces.
        htmlString = htmlString.replace("\n","<br>");
        htmlString = htmlString.replace("\t","      ");
        Spanned htmlSpan= Utils.fromHtml(htmlString, p, null);
        holder.message.setText(htmlSpan);
        holder.message.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(holder.message, Patterns.WEB_URL, "http://");
        holder.time.setText(message.getTime());
        // Base spacing unit of 5dp converted to pixels; at density 2.0 that is 10 px, so a 10x
        // margin below is 50dp and a 2x margin is 10dp.
        final int dpVal =  (int) TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 5, row.getResources().getDisplayMetrics());
        // The bubble's and time row's existing layout params are mutated here and reassigned near
        // the end so the new margins and gravity take effect.
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) holder.bubble.getLayoutParams();
        LinearLayout.LayoutParams params2 =
                (LinearLayout.LayoutParams) holder.timeAligment.getLayoutParams();
        if (message.isMine()) {
            // The date line is set to GONE explicitly when not wanted, because a recycled row may
            // still show the previous message's date.
            if (message.isPutDate()){
                holder.date.setText(Utils.reFormatDate(message.getDate()));
                holder.date.setVisibility(View.VISIBLE);
            }else {
                holder.date.setVisibility(View.GONE);
            }
            holder.bubble
                    .setBackgroundResource(R.drawable.celeste_in_message_bg);
            holder.message.setTextColor(Color.WHITE);
            holder.time.setTextColor(Color.parseColor("#ECEEF0"));
            // Hay un mensaje adjunto
            if (!message.getAttach().isEmpty()) {
                // ORing the underline flag is idempotent, so binding a recycled row again changes
                // nothing.
                holder.attach.setPaintFlags(holder.attach.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.attach.setText(message.getAttach());
                holder.attach.setVisibility(View.VISIBLE);
                holder.attach.setTextColor(row.getResources().getColor(android.R.color.white));
                holder.attach.setCompoundDrawablesWithIntrinsicBounds(R.drawable.attachment, 0, 0, 0);
                holder.attach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Explicit intent to the download service; the extras carry the message's
                        // id, code, path and attachment name, plus a fixed "G" type.
                        Intent downer = new Intent(Intent.ACTION_SYNC, null, mContext, DescargaArchivoService.class);
                        downer.putExtra("pIdNot", message.getIdNot());
                        downer.putExtra("pCodigo", message.getCodigo());
                        downer.putExtra("pRuta", message.getRuta());
                        downer.putExtra("pNombre", message.getAttach());
                        downer.putExtra("pTipo", "G");
                        mContext.startService(downer);
                        Toast.makeText(mContext, "Inicia el proceso de descarga", Toast.LENGTH_SHORT).show();
                    }});
            }else{
                holder.attach.setVisibility(View.GONE);
            }
            // Own messages: left margin 10 units, right 2 units, top 1 unit (50dp, 10dp, 5dp),
            // with bubble and time pushed to the end edge.
            params.setMargins(dpVal * 10, dpVal, dpVal * 2, 0);
            params.gravity = Gravity.END;
            params2.gravity = Gravity.END;
        } else {
            if (message.isPutDate()){
                holder.date.setText(Utils.reFormatDate(message.getDate()));
                holder.date.setVisibility(View.VISIBLE);
            }else {
                holder.date.setVisibility(View.GONE);
            }

            holder.bubble.setBackgroundResource(R.drawable.gris_out_message_bg);
            holder.message.setTextColor(Color.parseColor("#555555"));
            holder.time.setTextColor(Color.parseColor("#808080"));
            // Hay un mensaje adjunto
            if (!message.getAttach().isEmpty()) {
                holder.attach.setPaintFlags(holder.attach.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.attach.setText(message.getAttach());
                holder.attach.setVisibility(View.VISIBLE);
                holder.attach.setTextColor(row.getResources().getColor(R.color.DarkGray));
                holder.attach.setCompoundDrawablesWithIntrinsicBounds(R.drawable.attachment_dark, 0, 0, 0);
                holder.attach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent downer = new Intent(Intent.ACTION_SYNC, null, mContext, DescargaArchivoService.class);
                        downer.putExtra("pIdNot", message.getIdNot());
                        downer.putExtra("pCodigo", message.getCodigo());
                        downer.putExtra("pRuta", message.getRuta());
                        downer.putExtra("pNombre", message.getAttach());
                        downer.putExtra("pTipo", "G");
                        mContext.startService(downer);
                        Toast.makeText(mContext, "Inicia el proceso de descarga", Toast.LENGTH_SHORT).show();
                    }});
            }else{
                holder.attach.setVisibility(View.GONE);
            }
            // Mirror of the own-message layout: small left margin, large right margin, both views
            // aligned to the start edge.
            params.setMargins(dpVal * 2, dpVal, dpVal * 10, 0);
            params.gravity = Gravity.START;
            params2.gravity = Gravity.START;
        }
        holder.bubble.setLayoutParams(params);
        holder.timeAligment.setLayoutParams(params2);
        // Long press copies the displayed text rather than the raw HTML, and returning true
        // consumes the event so no other long-click handling runs.
        holder.message.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text",holder.message.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, "Mensaje copiado", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        return row;
    }

    /**
     * Caches a row's child views; stored as the row tag at inflation.
     */
    private static class ViewHolder {
        LinearLayout bubble;
        LinearLayout timeAligment;
        TextView message;
        TextView date;
        TextView time;
        TextView status;
        TextView attach;
    }

}
