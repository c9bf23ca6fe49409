/*
 * The concrete type the server envelope is parsed into; it adds nothing to BaseResponse.
 */
package entity;

import response.BaseResponse;

public class JsonResponse extends BaseResponse {
}
