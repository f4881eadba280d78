/*
 * Wraps an API reply as a Jackson tree and answers status questions from its meta object:
 * meta.code, meta.timestamp and meta.errInfo. fromHttpResponse turns an HTTP response into either
 * a parsed reply or an error-only reply. An error-only reply has neither tree nor mapper, so its
 * meta code is 0 and it is never OK.
 */
package com.brinoto.api;

import java.io.IOException;
import android.content.Context;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.utils.Log;
import com.squareup.okhttp.Response;

public class ObjectMappedApiResponse<T> extends ApiResponse<T> {

	/**
	 * Null for error-only replies and after a JsonParseException; every reader either null-checks
	 * it or catches the resulting exception.
	 */
	JsonNode rootNode;
    T successObject;

    private String errorMessage;
	
    private CustomObjectMapper mapper;

    public ObjectMappedApiResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Used to parse the return body of an API response
     * 
     * @param context 
     * @param stringResponse 
     */
    public ObjectMappedApiResponse(Context context, String stringResponse) throws IOException {
        this.mapper = CustomObjectMapper.from(context);
    	// Only malformed JSON is caught and logged here, leaving rootNode null; other IOExceptions
    	// from readValue propagate to the caller.
    	try {
    		rootNode = mapper.readValue(stringResponse, JsonNode.class);
    	} catch (JsonParseException e) {
    		e.printStackTrace();
            Log.error("ObjectMappedApiResponse", "ObjectMappedApiResponse, content=" + stringResponse);
    	}
    }

    public static <T> ObjectMappedApiResponse<T> fromErrorMessage(String errorMessage) {
        // A null message is replaced by the default, so the reply always carries displayable text
        // and fails isOk.
        if(errorMessage == null) {
            errorMessage = defaultErrorMessage;
        }
        ObjectMappedApiResponse<T> response = new ObjectMappedApiResponse<T>(errorMessage);
        return response;
    }
    
    public static <T> ObjectMappedApiResponse<T> fromHttpResponse(Context context, Response httpResponse) {
        ObjectMappedApiResponse<T> response = null;
        try {
            if (httpResponse == null) {
                response = fromErrorMessage(AppContext.getContext().getString(R.string.default_error_message));
            } else {
                if(Log.debugEnabled) {
                    Log.debug("ObjectMappedApiResponse", " statusLine.getStatusCode()=" + httpResponse.code());
                }
                // Only 2xx replies are parsed and have their status recorded; other codes produce
                // a placeholder that the code check below always replaces.
                if (httpResponse.isSuccessful()) {
                    response = new ObjectMappedApiResponse<T>(context, httpResponse.body().string());
                    response.setStatusLine(httpResponse.code());
                } else {
                    response = new ObjectMappedApiResponse<T>("err");
                    Log.error("ObjectMappedApiResponse", httpResponse.body().string());
                    Log.error("ObjectMappedApiResponse", "parseResponse: " + httpResponse);
                }

                if (response == null) {
                    response = fromErrorMessage(AppContext.getContext().getString(R.string.default_error_message));
                } else if (httpResponse.code() != 200) {
                    response = fromErrorMessage(AppContext.getContext().getString(R.string.error_parse) + (Log.sendLogEnabled ? "(HttpStatus=" + httpResponse.code() + ")" : ""));
                } else if (response.getMetaCode() != ApiResponseCode.CODE_SUCCESS) {
                    response.setErrorMessage(response.getSystemMessages() + (Log.sendLogEnabled ? "(HttpStatus=" + httpResponse.code() + ")" : ""));
                }
                httpResponse.body().close();
            }


        } catch (Exception e) {
            // Catches failures from reading the body or parsing it, including IOExceptions
            // rethrown by the parsing constructor; the result is a default-error reply.
            e.printStackTrace();
            Log.error("ObjectMappedApiResponse", e.getMessage());
            response = fromErrorMessage(defaultErrorMessage + (Log.sendLogEnabled ? "(" + e.getMessage() + ")" : ""));
        }
        return response;
    }

    /**
     * Prefers meta.errInfo as text and otherwise falls back to errCode: followed by the meta code,
     * which is 0 when there is no tree.
     */
    public String getSystemMessages() {
        JsonNode node = this.getRootNode();
        if(node != null) {
            JsonNode meta = node.get("meta");
            if(meta != null && meta.has("errInfo")) {
                return meta.get("errInfo").asText();
            }
        }
        return "errCode:" + getMetaCode();
    }

    @Override
    public String getErrorTitle() {
        return AppContext.getContext().getString(R.string.error);
    }

    public CustomObjectMapper getMapper() {
        return mapper;
    }

	@Override
	public JsonNode getRootNode() {
		return rootNode;
	}

    public T getSuccessObject() {
        return successObject;
    }

    public void setSuccessObject(T object) {
        this.successObject = object;
    }

	@Override
	public boolean isOk() {
		// Both conditions are needed: a reply whose meta code is 1 still fails if an error message
		// was set on it.
		if( errorMessage == null && getMetaCode() == ApiResponseCode.CODE_SUCCESS) {
            return true;
        }
		return false;
	}
    
    /**
     * Retrieves a value of a specific type found under the given key of the rootNode
     * @param key
     * @param cls
     */
    public T readRootValue(String key, Class<T> cls) {
    	// A missing tree or mapper ends in the catch, so null means either no value or a failed
    	// conversion; the failure is logged only in debug mode.
    	JsonNode rootNode = this.getRootNode();
        T object = null;
    	try {
    		object = this.getMapper().treeToValue(rootNode.get(key), cls);
		} catch (Exception e) {
            if(Log.debugEnabled) {
                Log.debug("ObjectMappedApiResponse", "readRootValue(), error");
            }
		}
        return object;
    }

    /**
     * Retrieves a value of a specific type found in the rootNode
     * @param key
     * @param nestedKey Retrieves the 'nestedKey' inside 'key'
     * @param cls
     */
    public T readNestedValue(String key, String nestedKey, Class<T> cls) {
    	JsonNode rootNode = this.getRootNode();
    	T object = null;
    	try {
			// If key is absent, get returns null and the chained get throws; the catch turns that
			// into a null result.
			object = this.getMapper().treeToValue(rootNode.get(key).get(nestedKey), cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
    
    public void setErrorMessage(String msg) {
        errorMessage = msg;
    }
    
    public int getMetaCode() {
        // Returns 0 without a tree or a meta object; when meta exists it must contain code,
        // because a missing code makes asInt throw.
        int responseCode = 0;
        JsonNode node = this.getRootNode();
        if(node != null) {
            if(node.get("meta") != null) {
                responseCode = node.get("meta").get("code").asInt();
            }
        }
        return responseCode;
    }

    public long getTimestamp() {
        // Stays 0 unless both meta and meta.timestamp are present.
        long timestamp = 0;
        JsonNode node = this.getRootNode();
        if(node != null) {
            if(node.get("meta") != null) {
                if(node.get("meta").get("timestamp") != null)
                    timestamp = node.get("meta").get("timestamp").asLong();
            }
        }
        return timestamp;
    }

    @Override
    public String toString() {
        return "ObjectMappedApiResponse{" +
                "mRootNode=" + rootNode +
                ", mSuccessObject=" + successObject +
                ", mErrorMessage='" + errorMessage + '\'' +
                '}';
    }

}
