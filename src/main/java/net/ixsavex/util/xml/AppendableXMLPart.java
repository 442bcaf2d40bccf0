package net.ixsavex.util.xml;

/**
 * A part of a document: it writes into the same Appendable as the writer it is built on, so it
 * can itself be handed on to further parts.
 */
public class AppendableXMLPart extends AppendableXMLWriter {

    public AppendableXMLPart(AppendableXMLWriter xmlWriter) {
        // Shares the Appendable, so what the part writes lands in order with its parent's output.
        super(xmlWriter.getAppendable());
    }

}
