// Question endpoints of the web-service stand-in: questions, answers, comments and their pictures, kept in memory.
package wsstub;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Keeps every post in memory for the life of the server. register binds seven paths to
 * synchronized methods on one shared instance. post files a question, answer or comment under a
 * parent of the right depth and replies with the whole top-level question tree. query filters
 * questions newest first and cuts out one page. The picture paths return the stored bytes, or null
 * for an unknown id. Ids count up from 1, and nothing survives a restart.
 */
final class QuestionHandlers {

	private static final int THUMB_MAX = 120;

	/** A question (no parent), an answer (parent a question) or a comment (parent an answer). */
	private static class Post {
		long id;
		Post parent;
		String author;
		String content;
		long createTime;
		String ctgcode;
		byte[] image;
		byte[] thumb;
		final List<Post> children = new ArrayList<Post>();
	}

	private final WebServiceStub server;
	private final Map<Long, Post> posts = new HashMap<Long, Post>();
	private final List<Post> questions = new ArrayList<Post>();
	private long nextId = 1;

	private QuestionHandlers(WebServiceStub server) {
		this.server = server;
	}

	static void register(WebServiceStub server) {
		final QuestionHandlers q = new QuestionHandlers(server);
		server.handle("/ws/question/ask", req -> q.post(req, 0));
		server.handle("/ws/question/answer", req -> q.post(req, 1));
		server.handle("/ws/question/comment", req -> q.post(req, 2));
		server.handle("/ws/question/query", req -> q.query(req.params));
		server.handle("/ws/question/get/", req -> q.get(lastSegment(req.path)));
		server.handle("/ws/question/img/", req -> q.image(lastSegment(req.path), false));
		server.handle("/ws/question/tmb/", req -> q.image(lastSegment(req.path), true));
	}

	/** level 0 asks, 1 answers a question, 2 comments on an answer. */
	private synchronized Object post(WebServiceStub.Request req, int level) throws IOException {
		Map<String, String> p = req.params;
		if (!server.checkUser(p.get("loginName"), p.get("recordId"))) {
			return fail("用户验证失败，请重新登录");
		}
		String content = p.get("content");
		if (content == null || content.trim().isEmpty()) {
			return fail("内容不能为空");
		}
		Post parent = null;
		if (level > 0) {
			parent = posts.get(parseLong(p.get("parentId")));
			if (parent == null || depth(parent) != level - 1) {
				return fail(level == 1 ? "问题不存在" : "回答不存在");
			}
		}
		Post post = new Post();
		byte[] image = req.files.get("image");
		if (image != null && image.length > 0) {
			post.thumb = thumbnail(image);
			if (post.thumb == null) {
				return fail("图片无法识别");
			}
			post.image = image;
		}
		post.id = nextId++;
		post.parent = parent;
		post.author = p.get("loginName");
		post.content = content.trim();
		post.createTime = System.currentTimeMillis();
		post.ctgcode = parent == null ? p.get("bigCategory") : parent.ctgcode;
		posts.put(post.id, post);
		if (parent == null) {
			questions.add(post);
		} else {
			parent.children.add(post);
		}
		Post top = post;
		while (top.parent != null) {
			top = top.parent;
		}
		Map<String, Object> reply = success();
		reply.put("question", toJson(top));
		return reply;
	}

	private synchronized Object query(Map<String, String> p) {
		String category = p.get("bigCategory");
		String loginName = p.get("loginName");
		boolean participate = "1".equals(p.get("participateType"));
		List<Post> found = new ArrayList<Post>();
		// Newest first: ids grow with time.
		for (int i = questions.size() - 1; i >= 0; i--) {
			Post q = questions.get(i);
			if (category != null && !category.isEmpty() && !category.equals(q.ctgcode)) {
				continue;
			}
			if (loginName == null || loginName.isEmpty()
					|| (participate ? participated(q, loginName) : loginName.equals(q.author))) {
				found.add(q);
			}
		}
		int pageNum = Math.max(1, parseInt(p.get("pageNum"), 1));
		int pageSize = Math.max(1, parseInt(p.get("pageSize"), 15));
		List<Object> page = new ArrayList<Object>();
		long from = (long) (pageNum - 1) * pageSize;
		for (long i = from; i < found.size() && i < from + pageSize; i++) {
			page.add(toJson(found.get((int) i)));
		}
		Map<String, Object> reply = success();
		reply.put("pageNum", pageNum);
		reply.put("pageSize", pageSize);
		reply.put("totalCount", found.size());
		reply.put("questions", page);
		return reply;
	}

	private synchronized Object get(String id) {
		Post post = posts.get(parseLong(id));
		if (post == null) {
			return fail("问题不存在");
		}
		return toJson(post);
	}

	private synchronized Object image(String id, boolean thumb) {
		Post post = posts.get(parseLong(id));
		// null: 404
		return post == null ? null : thumb ? post.thumb : post.image;
	}

	/** True when the user answered the question or commented on one of its answers. */
	private static boolean participated(Post q, String loginName) {
		for (Post a : q.children) {
			if (loginName.equals(a.author)) {
				return true;
			}
			for (Post c : a.children) {
				if (loginName.equals(c.author)) {
					return true;
				}
			}
		}
		return false;
	}

	private static int depth(Post post) {
		int d = 0;
		for (Post p = post.parent; p != null; p = p.parent) {
			d++;
		}
		return d;
	}

	private Map<String, Object> toJson(Post post) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", post.id);
		m.put("author", post.author);
		m.put("content", post.content);
		m.put("createTime", post.createTime);
		m.put("ctgcode", post.ctgcode);
		// Left out without a picture: the app treats a missing URL as no picture.
		if (post.image != null) {
			m.put("imgUrl", server.getContext() + "/ws/question/img/" + post.id);
			m.put("tmbImgUrl", server.getContext() + "/ws/question/tmb/" + post.id);
		}
		List<Object> children = new ArrayList<Object>();
		for (Post c : post.children) {
			children.add(toJson(c));
		}
		m.put("children", children);
		return m;
	}

	/** The picture scaled to at most THUMB_MAX px on its longer side, as JPEG; null if unreadable. */
	private static byte[] thumbnail(byte[] image) throws IOException {
		BufferedImage src = ImageIO.read(new ByteArrayInputStream(image));
		if (src == null) {
			return null;
		}
		double scale = Math.min(1.0, (double) THUMB_MAX / Math.max(src.getWidth(), src.getHeight()));
		int w = Math.max(1, (int) Math.round(src.getWidth() * scale));
		int h = Math.max(1, (int) Math.round(src.getHeight() * scale));
		BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = dst.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, w, h, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(dst, "jpg", out);
		return out.toByteArray();
	}

	private static String lastSegment(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private static long parseLong(String s) {
		try {
			return s == null ? -1 : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static int parseInt(String s, int dflt) {
		try {
			return s == null ? dflt : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static Map<String, Object> success() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", "success");
		return m;
	}

	private static Map<String, Object> fail(String desp) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", "fail");
		m.put("desp", desp);
		return m;
	}
}
