/*
 * Receives generation progress, the finished card, or an error message to show.
 */
package generate;

import com.dorneto.ai.artist.data.bean.home.CardBean;

public interface GenerateListener {
    void setProgress(float progress);

    void showCard(CardBean bean);

    void showError(String msg);
}
