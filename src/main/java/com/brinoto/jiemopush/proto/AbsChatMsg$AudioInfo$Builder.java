/*
 * Builds AudioInfo messages from three fields: url, length and id. Callers set the fields one by
 * one, then turn them into an immutable message with build or buildPartial. The two string fields
 * are stored as Object, so each can hold either a String or a ByteString, and their getters
 * convert lazily and cache the converted form. Values arrive by setters, by merging another
 * AudioInfo or any Message, or by parsing a CodedInputStream, and merges copy only fields that are
 * non-empty or non-zero. Every mutation calls onChanged, so a parent builder, if one was supplied,
 * learns of the edit.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors$Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage$Builder;
import com.google.protobuf.GeneratedMessage$BuilderParent;
import com.google.protobuf.GeneratedMessage$FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf type {@code AudioInfo}
 */
public final class AbsChatMsg$AudioInfo$Builder extends
	      GeneratedMessage$Builder<AbsChatMsg$AudioInfo$Builder> implements  AbsChatMsg$AudioInfoOrBuilder {
	    public static final Descriptors$Descriptor
	        getDescriptor() {
	      return AbsChatMsg.internal_static_AudioInfo_descriptor;
	    }

	    /**
	     * Reflection-based operations in the base builder read and write fields through this
	     * table; ensureFieldAccessorsInitialized binds it to the message and builder classes
	     * before first use.
	     */
	    protected GeneratedMessage$FieldAccessorTable internalGetFieldAccessorTable() {
	      return AbsChatMsg.internal_static_AudioInfo_fieldAccessorTable
	          .ensureFieldAccessorsInitialized(
	        		  AbsChatMsg$AudioInfo.class, 
	        		  AbsChatMsg$AudioInfo$Builder.class);
	    }

	    AbsChatMsg$AudioInfo$Builder() {
	      maybeForceBuilderInitialization();
	    }

	    /**
	     * The parent receives change notifications through onChanged, so edits here can mark an
	     * enclosing builder dirty.
	     */
	    private AbsChatMsg$AudioInfo$Builder(
	        GeneratedMessage$BuilderParent parent) {
	      super(parent);
	      maybeForceBuilderInitialization();
	    }
	    private void maybeForceBuilderInitialization() {
	      if (AbsChatMsg$AudioInfo.alwaysUseFieldBuilders) {
	      }
	    }
	    /**
	     * The base clear runs first so its own state is reset, then each field goes back to its
	     * empty or zero value.
	     */
	    public AbsChatMsg$AudioInfo$Builder clear() {
	      super.clear();
	      url_ = "";
	      length_ = 0;
	      id_ = "";
	      return this;
	    }

	    public Descriptors$Descriptor
	        getDescriptorForType() {
	      return AbsChatMsg.internal_static_AudioInfo_descriptor;
	    }

	    public AbsChatMsg$AudioInfo getDefaultInstanceForType() {
	      return AbsChatMsg$AudioInfo.getDefaultInstance();
	    }

	    /**
	     * Unlike buildPartial, this throws when the built message reports it is not initialized.
	     */
	    public AbsChatMsg$AudioInfo build() {
		    AbsChatMsg$AudioInfo result = buildPartial();
	      if (!result.isInitialized()) {
	        throw newUninitializedMessageException(result);
	      }
	      return result;
	    }

	    public AbsChatMsg$AudioInfo buildPartial() {
	      // Field objects are copied as stored, so a ByteString left by getUrlBytes or setUrlBytes
	      // passes into the message without being decoded.
	      AbsChatMsg$AudioInfo result = new AbsChatMsg$AudioInfo(this);
	      result.url_ = url_;
	      result.length_ = length_;
	      result.id_ = id_;
	      onBuilt();
	      return result;
	    }

	    /**
	     * Another AudioInfo takes the field-by-field path below; any other Message falls back to
	     * the base class's descriptor-driven merge.
	     */
	    public AbsChatMsg$AudioInfo$Builder mergeFrom(Message other) {
	      if (other instanceof AbsChatMsg$AudioInfo) {
	        return mergeFrom((AbsChatMsg$AudioInfo)other);
	      } else {
	        super.mergeFrom(other);
	        return this;
	      }
	    }

	    public AbsChatMsg$AudioInfo$Builder mergeFrom(AbsChatMsg$AudioInfo other) {
	      // Merging the shared default instance changes nothing, so it returns early without
	      // calling onChanged.
	      if (other == AbsChatMsg$AudioInfo.getDefaultInstance()) return this;
	      if (!other.getUrl().isEmpty()) {
	        url_ = other.url_;
	        onChanged();
	      }
	      // Zero counts as unset here. If the builder has length 5 and other has 0, the builder
	      // keeps 5; if other has 3, the builder ends with 3. An empty url or id in other is
	      // likewise skipped, so a merge can never clear a field.
	      if (other.getLength() != 0) {
	        setLength(other.getLength());
	      }
	      if (!other.getId().isEmpty()) {
	        id_ = other.id_;
	        onChanged();
	      }
	      onChanged();
	      return this;
	    }

	    public final boolean isInitialized() {
	      return true;
	    }

	    public AbsChatMsg$AudioInfo$Builder mergeFrom(
	        CodedInputStream input,
	        ExtensionRegistryLite extensionRegistry) {
	      AbsChatMsg$AudioInfo parsedMessage = null;
	      try {
	        parsedMessage = AbsChatMsg$AudioInfo.PARSER.parsePartialFrom(input, extensionRegistry);
	      } catch (InvalidProtocolBufferException e) {
	        // The partly parsed message is kept so the finally block merges whatever fields were
	        // read before the error; the original exception is then rethrown unchanged.
	        parsedMessage = (AbsChatMsg$AudioInfo) e.getUnfinishedMessage();
	        throw sneakyThrow(e);
	      } finally {
	        if (parsedMessage != null) {
	          mergeFrom(parsedMessage);
	        }
	      }
	      return this;
	    }

	    private Object url_ = "";
	    /**
	     * <pre>
	     * 声音地址
	     * </pre>
	     */
	    public String getUrl() {
	      // A stored ByteString is decoded to return a String, but the String replaces the bytes
	      // only when they are valid UTF-8, so invalid bytes stay intact for getUrlBytes.
	      Object ref = url_;
	      if (!(ref instanceof String)) {
	        ByteString bs =
	            (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (bs.isValidUtf8()) {
	          url_ = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    /**
	     * <pre>
	     * 声音地址
	     * </pre>
	     */
	    public ByteString
	        getUrlBytes() {
	      Object ref = url_;
	      if (ref instanceof String) {
	        // The UTF-8 bytes replace the stored String, so repeated calls return the same
	        // ByteString until a String setter or getUrl swaps it back.
	        ByteString b = 
	            ByteString.copyFromUtf8(
	                (String) ref);
	        url_ = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    /**
	     * <pre>
	     * 声音地址
	     * </pre>
	     */
	    public AbsChatMsg$AudioInfo$Builder setUrl(
	        String value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  
	      url_ = value;
	      onChanged();
	      return this;
	    }
	    /**
	     * <pre>
	     * 声音地址
	     * </pre>
	     */
	    public AbsChatMsg$AudioInfo$Builder clearUrl() {
	      
	      url_ = AbsChatMsg$AudioInfo.getDefaultInstance().getUrl();
	      onChanged();
	      return this;
	    }
	    /**
	     * <pre>
	     * 声音地址
	     * </pre>
	     */
	    public AbsChatMsg$AudioInfo$Builder setUrlBytes(
	        ByteString value) {
	      // The bytes are stored without a UTF-8 check; getUrl decodes them later and caches the
	      // text only if they are valid.
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  
	      url_ = value;
	      onChanged();
	      return this;
	    }

	    private int length_ ;
	    /**
	     * <pre>
	     * 多长时间
	     * </pre>
	     */
	    public int getLength() {
	      return length_;
	    }
	    /**
	     * <pre>
	     * 多长时间
	     * </pre>
	     */
	    public AbsChatMsg$AudioInfo$Builder setLength(int value) {
	      
	      // Any int is accepted, including negatives; no range check is made.
	      length_ = value;
	      onChanged();
	      return this;
	    }
	    /**
	     * <pre>
	     * 多长时间
	     * </pre>
	     */
	    public AbsChatMsg$AudioInfo$Builder clearLength() {
	      
	      length_ = 0;
	      onChanged();
	      return this;
	    }

	    private Object id_ = "";
	    public String getId() {
	      Object ref = id_;
	      if (!(ref instanceof String)) {
	        ByteString bs =
	            (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (bs.isValidUtf8()) {
	          id_ = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    public ByteString
	        getIdBytes() {
	      Object ref = id_;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8(
	                (String) ref);
	        // Same caching as getUrlBytes: the encoded bytes replace the stored String for id.
	        id_ = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    public AbsChatMsg$AudioInfo$Builder setId(
	        String value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  
	      id_ = value;
	      onChanged();
	      return this;
	    }
	    public AbsChatMsg$AudioInfo$Builder clearId() {
	      
	      id_ = AbsChatMsg$AudioInfo.getDefaultInstance().getId();
	      onChanged();
	      return this;
	    }
	    public AbsChatMsg$AudioInfo$Builder setIdBytes(
	        ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  
	      id_ = value;
	      onChanged();
	      return this;
	    }
	    public final AbsChatMsg$AudioInfo$Builder setUnknownFields(
	        final UnknownFieldSet unknownFields) {
	      return this;
	    }

	    public final AbsChatMsg$AudioInfo$Builder mergeUnknownFields(
	        final UnknownFieldSet unknownFields) {
	      return this;
	    }

	    // Rethrows a checked exception without declaring it.
	    @SuppressWarnings("unchecked")
	    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	      // The cast to T is unchecked and erased, so the original exception object is thrown as
	      // is; the RuntimeException return type only lets callers write throw sneakyThrow(e) as a
	      // terminating statement.
	      throw (T) thrown;
	    }
}
