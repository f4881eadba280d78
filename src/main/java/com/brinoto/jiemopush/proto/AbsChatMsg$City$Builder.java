/*
 * Builds City messages from four string fields: id, name, parentId and parentName. Each field is
 * kept as Object holding either a String or a ByteString, converted lazily by its getter pair and
 * cached in the converted form. Data enters by setters, by merging another City or any Message, or
 * by parsing a CodedInputStream. It leaves through build or buildPartial, which copy the stored
 * objects into a new message. Merges copy only non-empty fields, and each mutation calls onChanged
 * so a parent builder can track changes.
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
 * Protobuf type {@code City}
 */
public  final class AbsChatMsg$City$Builder extends
	      GeneratedMessage$Builder<AbsChatMsg$City$Builder> implements 
	      AbsChatMsg$CityOrBuilder {
	    /**
	     * Static, so the City type can be looked up without a builder instance; it returns the
	     * same descriptor as getDescriptorForType.
	     */
	    public static final Descriptors$Descriptor
	        getDescriptor() {
	      return AbsChatMsg.internal_static_City_descriptor;
	    }

	    /**
	     * Binds accessors to City and this builder on first use, which base-class reflective
	     * operations need before they can read or set fields.
	     */
	    protected GeneratedMessage$FieldAccessorTable internalGetFieldAccessorTable() {
	      return AbsChatMsg.internal_static_City_fieldAccessorTable
	          .ensureFieldAccessorsInitialized(
	        		  AbsChatMsg$City.class, 
	        		  AbsChatMsg$City$Builder.class);
	    }

	    AbsChatMsg$City$Builder() {
	      maybeForceBuilderInitialization();
	    }

	    /**
	     * Used when this builder is nested in another; onChanged then reports edits to that
	     * parent.
	     */
	    private AbsChatMsg$City$Builder(
	        GeneratedMessage$BuilderParent parent) {
	      super(parent);
	      maybeForceBuilderInitialization();
	    }
	    private void maybeForceBuilderInitialization() {
	      if (AbsChatMsg$City.alwaysUseFieldBuilders) {
	      }
	    }
	    /**
	     * Resets all four fields so a reused builder starts empty; the base clear runs first to
	     * reset its own state.
	     */
	    public AbsChatMsg$City$Builder clear() {
	      super.clear();
	      id_ = "";
	      name_ = "";
	      parentId_ = "";
	      parentName_ = "";
	      return this;
	    }

	    public Descriptors$Descriptor
	        getDescriptorForType() {
	      return AbsChatMsg.internal_static_City_descriptor;
	    }

	    public AbsChatMsg$City getDefaultInstanceForType() {
	      return AbsChatMsg$City.getDefaultInstance();
	    }

	    /**
	     * buildPartial does the copy; this adds only the isInitialized check on the result,
	     * throwing the base class's uninitialized-message exception if that check fails.
	     */
	    public AbsChatMsg$City build() {
	    	AbsChatMsg$City result = buildPartial();
	      if (!result.isInitialized()) {
	        throw newUninitializedMessageException(result);
	      }
	      return result;
	    }

	    public AbsChatMsg$City buildPartial() {
	    	// The message is created from this builder, then its four fields are overwritten with
	    	// the stored objects, which may be Strings or ByteStrings.
	    	AbsChatMsg$City result = new AbsChatMsg$City(this);
	      result.id_ = id_;
	      result.name_ = name_;
	      result.parentId_ = parentId_;
	      result.parentName_ = parentName_;
	      // onBuilt tells the base builder that a message was produced from its state.
	      onBuilt();
	      return result;
	    }

	    /**
	     * A City goes to the typed overload; other Message types use the base class's
	     * descriptor-driven merge.
	     */
	    public AbsChatMsg$City$Builder mergeFrom(Message other) {
	      if (other instanceof AbsChatMsg$City) {
	        return mergeFrom((AbsChatMsg$City)other);
	      } else {
	        super.mergeFrom(other);
	        return this;
	      }
	    }

	    public AbsChatMsg$City$Builder mergeFrom(AbsChatMsg$City other) {
	      // Identity check against the shared default: merging it is a no-op with no onChanged
	      // call.
	      if (other == AbsChatMsg$City.getDefaultInstance()) return this;
	      // Each field is copied only when the source's value is non-empty, so a merge cannot
	      // clear a field. If the builder's name is "A" and the source's name is empty, the
	      // builder keeps "A"; a source name of "B" makes it "B". The raw stored object is copied,
	      // not the decoded String.
	      if (!other.getId().isEmpty()) {
	        id_ = other.id_;
	        onChanged();
	      }
	      if (!other.getName().isEmpty()) {
	        name_ = other.name_;
	        onChanged();
	      }
	      if (!other.getParentId().isEmpty()) {
	        parentId_ = other.parentId_;
	        onChanged();
	      }
	      if (!other.getParentName().isEmpty()) {
	        parentName_ = other.parentName_;
	        onChanged();
	      }
	      onChanged();
	      return this;
	    }

	    public final boolean isInitialized() {
	      return true;
	    }

	    /**
	     * Parses with the message's PARSER, then merges the result into this builder instead of
	     * replacing its state.
	     */
	    public AbsChatMsg$City$Builder mergeFrom(
	        CodedInputStream input,
	        ExtensionRegistryLite extensionRegistry) {
	    	AbsChatMsg$City parsedMessage = null;
	      try {
	        parsedMessage = AbsChatMsg$City.PARSER.parsePartialFrom(input, extensionRegistry);
	      } catch (InvalidProtocolBufferException e) {
	        // On a malformed stream, the unfinished message holds the fields read so far. The
	        // finally block merges them before the exception leaves the method, so the builder
	        // keeps partial data after a failure.
	        parsedMessage = (AbsChatMsg$City) e.getUnfinishedMessage();
	        throw sneakyThrow(e);
	      } finally {
	        // When no message was recovered, the builder is left as it was.
	        if (parsedMessage != null) {
	          mergeFrom(parsedMessage);
	        }
	      }
	      return this;
	    }

	    /**
	     * Holds a String or a ByteString; the getters below switch it between the two.
	     */
	    private Object id_ = "";
	    /**
	     * <pre>
	     * 城市id
	     * </pre>
	     */
	    public String getId() {
	      Object ref = id_;
	      if (!(ref instanceof String)) {
	        ByteString bs =
	            (ByteString) ref;
	        // While the bytes remain invalid UTF-8, decoding repeats on each call, since only a
	        // valid decode is cached back into id_.
	        String s = bs.toStringUtf8();
	        if (bs.isValidUtf8()) {
	          id_ = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    /**
	     * <pre>
	     * 城市id
	     * </pre>
	     */
	    public ByteString
	        getIdBytes() {
	      Object ref = id_;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8(
	                (String) ref);
	        // Storing the bytes means a following getId decodes them again and, since they are
	        // valid UTF-8, stores the String back.
	        id_ = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    /**
	     * <pre>
	     * 城市id
	     * </pre>
	     */
	    public AbsChatMsg$City$Builder setId(
	        String value) {
	      // Null is rejected with NullPointerException, so this setter never puts null into id_.
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  
	      id_ = value;
	      onChanged();
	      return this;
	    }
	    /**
	     * <pre>
	     * 城市id
	     * </pre>
	     */
	    public AbsChatMsg$City$Builder clearId() {
	      
	      // Reads the reset value from the default City instance, then notifies the parent.
	      id_ = AbsChatMsg$City.getDefaultInstance().getId();
	      onChanged();
	      return this;
	    }
	    /**
	     * <pre>
	     * 城市id
	     * </pre>
	     */
	    public AbsChatMsg$City$Builder setIdBytes(
	        ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  
	      // Raw bytes are accepted without UTF-8 validation; getId then decodes them without
	      // caching if they are invalid.
	      id_ = value;
	      onChanged();
	      return this;
	    }

	    private Object name_ = "";
	    /**
	     * <pre>
	     * 城市名称
	     * </pre>
	     */
	    public String getName() {
	      Object ref = name_;
	      if (!(ref instanceof String)) {
	        ByteString bs =
	            (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (bs.isValidUtf8()) {
	          name_ = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    /**
	     * <pre>
	     * 城市名称
	     * </pre>
	     */
	    public ByteString
	        getNameBytes() {
	      Object ref = name_;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8(
	                (String) ref);
	        name_ = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    /**
	     * <pre>
	     * 城市名称
	     * </pre>
	     */
	    public AbsChatMsg$City$Builder setName(
	        String value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  
	      name_ = value;
	      onChanged();
	      return this;
	    }
	    /**
	     * <pre>
	     * 城市名称
	     * </pre>
	     */
	    public AbsChatMsg$City$Builder clearName() {
	      
	      name_ = AbsChatMsg$City.getDefaultInstance().getName();
	      onChanged();
	      return this;
	    }
	    /**
	     * <pre>
	     * 城市名称
	     * </pre>
	     */
	    public AbsChatMsg$City$Builder setNameBytes(
	        ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  
	      name_ = value;
	      onChanged();
	      return this;
	    }

	    private Object parentId_ = "";
	    /**
	     * <pre>
	     * 父级城市id
	     * </pre>
	     */
	    public String getParentId() {
	      // Same lazy decode as getId: text comes back even for invalid UTF-8, but in that case
	      // parentId_ keeps the bytes.
	      Object ref = parentId_;
	      if (!(ref instanceof String)) {
	        ByteString bs =
	            (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (bs.isValidUtf8()) {
	          parentId_ = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    /**
	     * <pre>
	     * 父级城市id
	     * </pre>
	     */
	    public ByteString
	        getParentIdBytes() {
	      Object ref = parentId_;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8(
	                (String) ref);
	        // The ByteString replaces the String in parentId_, so after this call buildPartial
	        // copies bytes into the message.
	        parentId_ = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    /**
	     * <pre>
	     * 父级城市id
	     * </pre>
	     */
	    public AbsChatMsg$City$Builder setParentId(
	        String value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  
	      parentId_ = value;
	      onChanged();
	      return this;
	    }
	    /**
	     * <pre>
	     * 父级城市id
	     * </pre>
	     */
	    public AbsChatMsg$City$Builder clearParentId() {
	      
	      // Like clearId, this takes the reset value from the default City instance.
	      parentId_ = AbsChatMsg$City.getDefaultInstance().getParentId();
	      onChanged();
	      return this;
	    }
	    /**
	     * <pre>
	     * 父级城市id
	     * </pre>
	     */
	    public AbsChatMsg$City$Builder setParentIdBytes(
	        ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  
	      // Stored as given; getParentId does not reject invalid UTF-8, it only declines to cache
	      // the decoded text.
	      parentId_ = value;
	      onChanged();
	      return this;
	    }

	    private Object parentName_ = "";
	    /**
	     * <pre>
	     * 父级城市名字
	     * </pre>
	     */
	    public String getParentName() {
	      Object ref = parentName_;
	      if (!(ref instanceof String)) {
	        ByteString bs =
	            (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (bs.isValidUtf8()) {
	          parentName_ = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    /**
	     * <pre>
	     * 父级城市名字
	     * </pre>
	     */
	    public ByteString
	        getParentNameBytes() {
	      Object ref = parentName_;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8(
	                (String) ref);
	        // Encoding happens once; later calls return this same ByteString until a String setter
	        // or getParentName replaces it.
	        parentName_ = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    /**
	     * <pre>
	     * 父级城市名字
	     * </pre>
	     */
	    public AbsChatMsg$City$Builder setParentName(
	        String value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  
	      parentName_ = value;
	      onChanged();
	      return this;
	    }
	    /**
	     * <pre>
	     * 父级城市名字
	     * </pre>
	     */
	    public AbsChatMsg$City$Builder clearParentName() {
	      
	      parentName_ = AbsChatMsg$City.getDefaultInstance().getParentName();
	      onChanged();
	      return this;
	    }
	    /**
	     * <pre>
	     * 父级城市名字
	     * </pre>
	     */
	    public AbsChatMsg$City$Builder setParentNameBytes(
	        ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  
	      parentName_ = value;
	      onChanged();
	      return this;
	    }
	    public final AbsChatMsg$City$Builder setUnknownFields(
	        final UnknownFieldSet unknownFields) {
	      return this;
	    }

	    public final AbsChatMsg$City$Builder mergeUnknownFields(
	        final UnknownFieldSet unknownFields) {
	      return this;
	    }

	    // Rethrows a checked exception without declaring it.
	    @SuppressWarnings("unchecked")
	    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	      // The unchecked cast is erased, so the original InvalidProtocolBufferException
	      // propagates unchanged; the RuntimeException return type only lets callers place the
	      // call after throw.
	      throw (T) thrown;
	    }
}
