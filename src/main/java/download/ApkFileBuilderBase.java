package download;

public abstract class ApkFileBuilderBase extends DownloadFileBuilderBase {

    /**
     * Final, so subclasses keep this label wrapped around the parent builder's text.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DownloadAPKFile.DownloadAPKFileBuilder(super=");
        sb.append(super.toString());
        sb.append(")");
        return sb.toString();
    }
}
