/*
 * Keeps the XML box's content as raw bytes and converts it to and from a metadata tree with one
 * "Content" child. Text becomes bytes with the platform default charset, and getNativeNode decodes
 * it with that charset again. An exact round trip therefore depends on both ends using the same
 * default charset.
 */
package com.github.jaiimageio.jpeg2000.impl;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents the XML box.
 */

public class XMLBox extends Box {
    private static String[] elementNames = {"Content"};

    public static String[] getElementNames() {
        return elementNames;
    }

    public XMLBox(byte[] b) {
        super(8 + b.length, 0x786D6C20, b);
    }

    public XMLBox(Node node) throws IIOInvalidTreeException {
        super(node);

        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();
            // Each Content child overwrites data, so the last one wins. Its node value is used
            // first, and a String user object only when that value is null.
            if ("Content".equals(name)) {
                String value = child.getNodeValue();
                if (value != null) {
                    data = value.getBytes();
                } else if (child instanceof IIOMetadataNode) {
                    /* Get contents of user object */
                    final IIOMetadataNode metadataNode = (IIOMetadataNode) child;
                    final String s = (String) metadataNode.getUserObject();
                    if (s != null)
                        data = s.getBytes();
                }
            }
        }
    }

    @Override
    public IIOMetadataNode getNativeNode() {
        try {
            IIOMetadataNode node = new IIOMetadataNode(getName(getType()));
            setDefaultAttributes(node);

            IIOMetadataNode subNode = new IIOMetadataNode("Content");
            String userObject = null;
            // With no data, both the user object and the node value are set to null.
            if (data != null) {
                userObject = new String(data);
            }
            subNode.setUserObject(userObject);
            subNode.setNodeValue(userObject);
            node.appendChild(subNode);

            return node;
        } catch (Exception e) {
            throw new IllegalArgumentException(I18N.getString("Box0"));
        }
    }
}
