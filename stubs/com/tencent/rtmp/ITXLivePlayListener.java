package com.tencent.rtmp;

import android.os.Bundle;

/** Plain stand-in for the Tencent LiteAV live player (a host video renderer): player events. */
public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
