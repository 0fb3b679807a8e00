// Stand-in for the scratchcardlayout library's listener (see ScratchCardLayout).
package dev.skymansandy.scratchcardlayout.listener;

import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

public interface ScratchListener {

    void onScratchStarted();

    void onScratchProgress(ScratchCardLayout scratchCardLayout, int percent);

    void onScratchComplete();
}
