/*
 * Wraps one ExoPlayer instance that plays a URL once, mirrors its state onto a progress bar, a tip
 * text and a play/pause image, and relays events to an optional PlayListener. initPlay picks a
 * progressive or HLS source from the URL ending, prepares and starts it, swaps in a fresh state
 * listener and arms an 8-second readiness check. If the player has not reached READY when that
 * check fires, playError is reported. The three views must be set through their setters before
 * playback events arrive, since the listener uses them without null checks.
 */
package com.galdavex.zstq.manage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.galdavex.zstq.R;

public class PlayManage {
    private Context context;
    private SimpleExoPlayer player;
    PlayListener playListener;

    private int sourceNum;
    private ProgressBar progressBar;
    private TextView tipTxt;
    private ImageView mainPlay;
    private String mainUrl;
    private int page = 0;
    private Player.Listener listener;

    public PlayManage(Context activity) {
        context = activity;
        player = new SimpleExoPlayer.Builder(activity).build();
    }

    public void initPlay(final String url) {
        // Marks the new URL as not yet ready; only STATE_READY clears this, and the delayed
        // message reads it to decide whether to report playError.
        playError = true;
        // Dropping any pending check first means only the latest call's window counts: calling
        // initPlay at 0 s and again at 5 s moves the deadline to 13 s.
        handler.removeMessages(1);
        // 8秒内未就绪则视为播放异常
        handler.sendEmptyMessageDelayed(1, 8 * 1000);
        // 创建一个默认的数据源
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Application"));
        BaseMediaSource videoSource;
        // Matching is on the exact trailing characters, so "a.mp4" plays progressively while
        // "a.m3u8" or any other ending goes to the HLS factory.
        if (url.endsWith("mp4")) {
            // mp4文件使用ProgressiveMediaSource
            videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url)
            );
        } else {
            // HlsMediaSource支持m3u8格式
            videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(
                    Uri.parse(url)
            );
        }
        // A loop count of 1 plays the source a single time, so STATE_ENDED is reached after one
        // pass.
        LoopingMediaSource loopingSource = new LoopingMediaSource(videoSource, 1);
        // 通过 prepare()方法准备加载播放
        player.prepare(loopingSource);
        // 开始播放
        player.setPlayWhenReady(true);
        // The previous source's listener is dropped, so only this URL's events are reported.
        if (listener != null) {
            player.removeListener(listener);
        }
        // Storing the listener in the field is what lets the next initPlay call remove it.
        player.addListener(listener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    // Clearing playError here defuses the pending 8-second check; mainUrl records
                    // the last URL that actually became ready.
                    case Player.STATE_READY:
                        playError = false;
                        if (playListener != null) {
                            playListener.stateReady(url);
                        }
                        progressBar.setVisibility(View.GONE);
                        tipTxt.setVisibility(View.GONE);
                        mainUrl = url;
                        break;
                    case Player.STATE_ENDED:
                        if (playListener != null) {
                            playListener.stateEnd();
                        }
                        mainPlay.setImageResource(R.mipmap.ic_player_pause);
                        break;
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.Listener.super.onIsPlayingChanged(isPlaying);
                if (playListener != null) {
                    playListener.onIsPlayingChanged(isPlaying);
                }
                // Together with onIsLoadingChanged, this shows the progress bar only while the
                // player is loading and not playing; playing, or paused with nothing loading,
                // hides it.
                if (isPlaying) {
                    mainPlay.setImageResource(R.mipmap.ic_player_play);
                    progressBar.setVisibility(View.GONE);
                } else {
                    mainPlay.setImageResource(R.mipmap.ic_player_pause);
                    if (player.isLoading()) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                Player.Listener.super.onIsLoadingChanged(isLoading);
                if (playListener != null) {
                    playListener.onIsLoadingChanged(isLoading);
                }
                if (isLoading) {
                    if (player.isPlaying()) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Created on the constructing thread's looper, so PlayManage must be built on a thread that
     * has one, such as the UI thread. Message 1 is the readiness check armed in initPlay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // If STATE_READY arrived within the 8 seconds the flag is already false and
                // nothing is reported.
                if (playError) {
                    if (playListener != null) {
                        playListener.playError();
                    }
                }
            }
        }
    };

    private boolean playError;

    public void speedPlay(float speed, LinearLayout speedTab, PlayerView playerView) {
        //按传入的倍速创建PlaybackParameters
        PlaybackParameters playbackParameters = new PlaybackParameters(speed);
        //设置给ExoPlayer
        player.setPlaybackParameters(playbackParameters);
        // Starts playback even if it was paused, then hides the speed tab and turns the player
        // controls back on.
        player.play();
        speedTab.setVisibility(View.GONE);
        playerView.setUseController(true);
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setTipTxt(TextView tipTxt) {
        this.tipTxt = tipTxt;
    }

    public void setMainPlay(ImageView mainPlay) {
        this.mainPlay = mainPlay;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * 播放中
     */
    public boolean isPlaying() {
        if (player != null && player.isPlaying()) {
            return true;
        }
        return false;
    }

    public void play() {
        if (player != null) {
            player.play();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 缓存中
     */
    public boolean isLoading() {
        if (player != null) {
            return player.isLoading();
        }
        return false;
    }

    /**
     * After release, isPlaying and isLoading return false, play and pause do nothing, and a
     * pending 8 s check no longer reports playError.
     */
    public void destroy() {
        handler.removeMessages(1);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setPlayListener(PlayListener listener) {
        playListener = listener;
    }

    public interface PlayListener {
        /**
         * 播放加载完毕
         */
        void stateReady(String url);

        /**
         * 播放完毕
         */
        void stateEnd();

        /**
         * 正在播放
         */
        void onIsPlayingChanged(boolean isPlay);

        /**
         * 播放缓冲中
         */
        void onIsLoadingChanged(boolean isLoading);

        /**
         * 播放异常
         */
        void playError();
    }
}
