package com.ralvirio.messagefromallah;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the memorising list. Each verse row can be played, copied, shared, or have its
 * tafseer shown in SaveQuran's bottom panel. getFilter narrows the shown rows to the verses whose
 * text or sura name contains the typed text; verse text and typed text are compared without their
 * Arabic diacritics, so a word typed with or without them finds its verses.
 */
public class Quran_Save_Adapter extends RecyclerView.Adapter<ViewHolder2> implements Filterable {
    /**
     * One player for the whole list; SaveQuran pauses it on Up and back.
     */
    static MediaPlayer mediaPlayer;
    List<DataQuranSave> list;
    List<DataQuranSave> shown;
    /**
     * Index in list of the verse being played, -1 when none.
     */
    int playingIndex = -1;

    /**
     * Every row is a verse row, so viewTypes is not consulted; the rows take their context from
     * the RecyclerView.
     */
    public Quran_Save_Adapter(List<DataQuranSave> list, int[] viewTypes, Context context) {
        this.list = list;
        this.shown = list;
    }

    @NonNull
    @Override
    public ViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_save_quran, parent, false);
        return new ItemViewHolder2(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder2 holder, int position) {
        final ItemViewHolder2 myHolder = (ItemViewHolder2) holder;
        final DataQuranSave verse = shown.get(position);
        // The index in the full list is the verse's place in the Quran, also when filtered.
        final int index = list.indexOf(verse);

        myHolder.txtQuran.setText(verse.getTxtquran());
        myHolder.ayaNum.setText(verse.getAyanum());
        myHolder.souraName.setText(verse.getSouraname());
        myHolder.imageView.setImageResource(verse.getShare());
        myHolder.playMusic.setImageResource(index == playingIndex ? R.drawable.ic_baseline_pause_24 : R.drawable.ic_baseline_play_arrow_24);

        myHolder.playMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As on the other screens, only a playing player is paused; any other tap plays anew.
                if (index == playingIndex && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playingIndex = -1;
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    playingIndex = index;
                    playme(new MusicManager().musicUrl(index));
                }
                // Rebinding swaps the play/pause icons of this row and of the one played before.
                notifyDataSetChanged();
            }
        });

        myHolder.copyAya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("آية", verse.getTxtquran()));
                Toast.makeText(v.getContext(), "تم النسخ بنجاح", Toast.LENGTH_SHORT).show();
            }
        });

        myHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, verse.getTxtquran());
                v.getContext().startActivity(Intent.createChooser(intent, "مشاركة بواسطة"));
            }
        });

        myHolder.openTafseer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveQuran.tafseertext.setText(verse.getTafseer());
                SaveQuran.tafseerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds a fresh player for the url; it starts once prepared, and when it ends the row shows
     * play again.
     */
    void playme(String url) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playingIndex = -1;
                notifyDataSetChanged();
            }
        });
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    /** The Arabic combining marks (tanween, fatha, damma, kasra, shadda, sukun, ...) and the superscript alef. */
    private static final String DIACRITICS = "[\u064B-\u065F\u0670]";

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence typed) {
                List<DataQuranSave> found = new ArrayList<>();
                String plain = typed.toString().replaceAll(DIACRITICS, "");
                for (DataQuranSave verse : list) {
                    if (verse.getTxtquran().replaceAll(DIACRITICS, "").contains(plain) || verse.getSouraname().contains(typed)) {
                        found.add(verse);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence typed, FilterResults results) {
                shown = (List<DataQuranSave>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
