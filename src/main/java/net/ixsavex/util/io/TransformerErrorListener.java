package net.ixsavex.util.io;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

/**
 * Records the errors and fatal errors that it is told of, and passes each call on to the custom
 * listener when one is set. Warnings are passed on but not recorded.
 */
public class TransformerErrorListener implements ErrorListener {

    private final List<TransformerException> errorList = new ArrayList<TransformerException>();
    /**
     * Null until set; calls are then only recorded.
     */
    private ErrorListener customErrorListener;

    public TransformerErrorListener() {
    }

    public void setCustomErrorListener(ErrorListener customErrorListener) {
        this.customErrorListener = customErrorListener;
    }

    @Override
    public void warning(TransformerException exception) throws TransformerException {
        if (customErrorListener != null) {
            customErrorListener.warning(exception);
        }
    }

    @Override
    public void error(TransformerException exception) throws TransformerException {
        // Recorded before passing on, so the error is kept even when the custom listener throws.
        errorList.add(exception);
        if (customErrorListener != null) {
            customErrorListener.error(exception);
        }
    }

    @Override
    public void fatalError(TransformerException exception) throws TransformerException {
        errorList.add(exception);
        if (customErrorListener != null) {
            customErrorListener.fatalError(exception);
        }
    }

    public boolean hasError() {
        return !errorList.isEmpty();
    }

    /**
     * The messages of the recorded errors, in order, one a line; null when there is none.
     */
    public String getErrorMessage() {
        if (errorList.isEmpty()) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (TransformerException te : errorList) {
            // Newlines go only between messages, never after the last one.
            if (buf.length() > 0) {
                buf.append('\n');
            }
            buf.append(te.getMessageAndLocation());
        }
        return buf.toString();
    }

    /**
     * Records te when it was thrown without having been reported to this listener.
     */
    public void checkFatalTransformerException(TransformerException te) {
        // TransformerException keeps Object equality, so contains tests identity. An exception
        // that was both reported and thrown is recorded once.
        if (!errorList.contains(te)) {
            errorList.add(te);
        }
    }

}
