package download;

import com.valtevia.library.core.base.CoreResponse;
import com.valtevia.library.core.base.CoreResponseBuilder;
import com.valtevia.library.core.model.download.DownloadFile;

public final class DownloadFileBuilder extends DownloadFileBuilderBase {
    /**
     * Passes this builder to the DownloadFile constructor to create the response.
     */
    @Override
    public final CoreResponse build() {
        return new DownloadFile(this);
    }

    @Override
    public final CoreResponseBuilder self() {
        return this;
    }
}
